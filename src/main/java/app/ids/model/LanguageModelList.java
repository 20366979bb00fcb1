package app.ids.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper of a language list, as in the language data file and the stored recent lists.
 */
public class LanguageModelList {

    @SerializedName("items")
    private ArrayList<LanguageModel> items;

    public ArrayList<LanguageModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<LanguageModel> arrayList) {
        items=arrayList;
    }
}
