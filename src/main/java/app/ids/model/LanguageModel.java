package app.ids.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * One language: id, language and country codes, flag drawable name, display name and whether it
 * is a recent pick. Parcelable, Gson-serialisable and stored with each tbl_records row.
 */
public class LanguageModel implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("languageCode")
    private String languageCode;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("flag")
    private String flag;
    @SerializedName("languageName")
    private String languageName;
    @SerializedName("isRecent")
    private boolean isRecent=false;

    /**
     * Not serialised or parcelled; built from the two codes by initLocale, and by getLocale when
     * still missing (models read from JSON, a parcel or the database).
     */
    private transient Locale locale;

    public LanguageModel() {
    }

    public LanguageModel(LanguageModel languageModel) {
        copyFrom(languageModel, languageModel.isRecent());
    }

    /**
     * Expects a cursor positioned on a tbl_records row; the columns are the ones
     * TranslationRecord.save writes, the recent flag stored as 0 or 1.
     */
    public LanguageModel(Cursor cursor) {
        id=cursor.getInt(cursor.getColumnIndex("fld_language_id"));
        languageCode=cursor.getString(cursor.getColumnIndex("fld_language_code"));
        countryCode=cursor.getString(cursor.getColumnIndex("fld_country_code"));
        flag=cursor.getString(cursor.getColumnIndex("fld_flag"));
        languageName=cursor.getString(cursor.getColumnIndex("fld_language"));
        isRecent=cursor.getInt(cursor.getColumnIndex("fld_isRecent"))!=0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    private LanguageModel(Parcel in) {
        id=in.readInt();
        languageCode=in.readString();
        countryCode=in.readString();
        flag=in.readString();
        languageName=in.readString();
        isRecent=in.readInt()!=0;
    }

    /**
     * Copies every field of the given model; the recent flag is taken from the argument instead.
     */
    public void copyFrom(LanguageModel languageModel, boolean recent) {
        id=languageModel.id;
        languageCode=languageModel.languageCode;
        countryCode=languageModel.countryCode;
        flag=languageModel.flag;
        languageName=languageModel.languageName;
        locale=languageModel.locale;
        isRecent=recent;
    }

    /**
     * Builds the Locale from the current codes; call it again after changing them.
     */
    public void initLocale() {
        locale=new Locale(languageCode, countryCode);
    }

    public int getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFlag() {
        return flag;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public Locale getLocale() {
        if (locale==null) {
            initLocale();
        }
        return locale;
    }

    public void setId(int id) {
        this.id=id;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode=languageCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode=countryCode;
    }

    public void setFlag(String flag) {
        this.flag=flag;
    }

    public void setLanguageName(String languageName) {
        this.languageName=languageName;
    }

    public void setRecent(boolean recent) {
        isRecent=recent;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(languageCode);
        parcel.writeString(countryCode);
        parcel.writeString(flag);
        parcel.writeString(languageName);
        parcel.writeInt(isRecent ? 1 : 0);
    }

    public static final Creator<LanguageModel> CREATOR=new Creator<LanguageModel>() {
        public LanguageModel createFromParcel(Parcel parcel) {
            return new LanguageModel(parcel);
        }

        public LanguageModel[] newArray(int size) {
            return new LanguageModel[size];
        }
    };
}
