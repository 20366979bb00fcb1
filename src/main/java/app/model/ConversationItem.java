/*
 * Pairs a source-language record with its translated record and keeps two display flags, expanded
 * and speaking, both false at creation. The SerializedName keys match the field names, so Gson
 * JSON uses isExpand, isSpeaking, mFromRecord and mToRecord.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationItem {

    @SerializedName("isExpand")
    private boolean isExpand=false;
    @SerializedName("isSpeaking")
    private boolean isSpeaking=false;

    @SerializedName("mFromRecord")
    private TranslationRecord mFromRecord;
    @SerializedName("mToRecord")
    private TranslationRecord mToRecord;

    /**
     * Only the two records are stored; position, title and children are accepted but not kept.
     */
    public ConversationItem(int position, String title, TranslationRecord fromRecord, TranslationRecord toRecord, List<TranslationRecord> children) {
        mFromRecord=fromRecord;
        mToRecord=toRecord;
    }

    public TranslationRecord getFromRecord() {
        return mFromRecord;
    }

    public TranslationRecord getToRecord() {
        return mToRecord;
    }

    public boolean isExpanded() {
        return isExpand;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setExpanded(boolean expanded) {
        isExpand=expanded;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking=speaking;
    }
}
