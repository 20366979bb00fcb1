/*
 * Holds one sentence with its language and maps it to rows of tbl_records and to Parcels. loadAll
 * reads every row through the Cursor constructor, save inserts the current values, and the delete
 * methods remove rows. None of them caches anything, so each call goes to RecordsDatabase. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvora.helper.RecordsDatabase;
import app.ids.model.LanguageModel;

import java.util.ArrayList;

public class TranslationRecord implements Parcelable {

    /**
     * Stays -1 for records built from a sentence, including after save, until setRecordId is
     * called; rows and parcels carry the stored id.
     */
    @SerializedName("recordId")
    private long recordId=-1;
    @SerializedName("sentence")
    private String sentence;
    @SerializedName("languageModel")
    private LanguageModel languageModel;

    /**
     * Reads in the order writeToParcel writes: id, sentence, language model. Changing one side
     * alone would shift every later field.
     */
    private TranslationRecord(Parcel in) {
        recordId=in.readLong();
        sentence=in.readString();
        languageModel=in.readParcelable(LanguageModel.class.getClassLoader());
    }

    /**
     * Stores a new LanguageModel object built from the argument, not the argument itself.
     */
    public TranslationRecord(String sentence, LanguageModel languageModel) {
        this.sentence=sentence;
        this.languageModel=new LanguageModel(languageModel);
    }

    /**
     * Returns an empty list when the query gives no cursor or no rows; a non-null cursor is closed
     * after the last row is read.
     */
    public static ArrayList<TranslationRecord> loadAll() {
        ArrayList<TranslationRecord> arrayList = new ArrayList<>();
        Cursor cursor = RecordsDatabase.getInstance().query("SELECT * FROM tbl_records", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    arrayList.add(new TranslationRecord(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Reads the current row only: _id and fld_sentence here, and the language columns through the
     * LanguageModel cursor constructor. The cursor must already sit on a row.
     */
    public TranslationRecord(Cursor cursor) {
        recordId=cursor.getLong(cursor.getColumnIndex("_id"));
        sentence=cursor.getString(cursor.getColumnIndex("fld_sentence"));
        languageModel=new LanguageModel(cursor);
    }

    /**
     * Targets every row, since both the where clause and its arguments are null, and returns the
     * delete result.
     */
    public static int deleteAll() {
        return RecordsDatabase.getInstance().delete("tbl_records", null, null);
    }

    /**
     * The id is bound as a string argument to the _id placeholder.
     */
    public static int deleteById(long recordId) {
        return RecordsDatabase.getInstance().delete("tbl_records", "_id = ?", new String[]{String.valueOf(recordId)});
    }

    public LanguageModel getLanguageModel() {
        return languageModel;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getSentence() {
        return sentence;
    }

    /**
     * Writes the sentence and six language columns; fld_isRecent stores true as 1 and false as 0.
     * The insert result is returned but not stored in recordId.
     */
    public long save() {
        ContentValues contentValues=new ContentValues();
        contentValues.put("fld_sentence", sentence);
        contentValues.put("fld_language_id", languageModel.getId());
        contentValues.put("fld_language_code", languageModel.getLanguageCode());
        contentValues.put("fld_country_code", languageModel.getCountryCode());
        contentValues.put("fld_flag", languageModel.getFlag());
        contentValues.put("fld_language", languageModel.getLanguageName());
        contentValues.put("fld_isRecent", languageModel.isRecent() ? 1 : 0);
        return RecordsDatabase.getInstance().insert("tbl_records", null, contentValues);
    }

    public void setRecordId(long recordId) {
        this.recordId=recordId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(recordId);
        parcel.writeString(sentence);
        parcel.writeParcelable(languageModel, flags);
    }

    public static final Creator<TranslationRecord> CREATOR=new Creator<TranslationRecord>() {
        public TranslationRecord createFromParcel(Parcel parcel) {
            return new TranslationRecord(parcel);
        }

        public TranslationRecord[] newArray(int size) {
            return new TranslationRecord[size];
        }
    };
}
