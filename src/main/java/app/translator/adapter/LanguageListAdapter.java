/*
 * Shows a list of languages, each row with a flag looked up by drawable name, the language name
 * and a checkmark on the row whose id equals selectedLanguageId. getFilter narrows the shown list
 * by case-insensitive substring match on the name. On its first run it copies the current items
 * into filteredItems; each run then searches that copy, and publishResults replaces items with the
 * matches. Row clicks report the position and the model from the current, possibly filtered, items
 * to the listener.
 */
package app.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ids.model.LanguageModel;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LanguageModel> items;
    /**
     * Copy of items made on the first filter run, or again whenever it is empty. Filtering always
     * searches this copy, so narrowing and then widening the query brings back rows that items no
     * longer holds.
     */
    private ArrayList<LanguageModel> filteredItems;
    private LanguageListListener listener;
    /**
     * getView compares this against each language's id.
     */
    private int selectedLanguageId = -1;

    public LanguageListAdapter(Context context, ArrayList<LanguageModel> items, LanguageListListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // If performFiltering returned early because items was null, values is null and
                // items stays null; getCount then reports 0.
                items = (ArrayList<LanguageModel>) results.values;

                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                ArrayList<LanguageModel> results = new ArrayList<LanguageModel>();

                if (items == null){
                    return oReturn;
                }

                if (filteredItems == null || filteredItems.size() == 0) {
                    filteredItems = new ArrayList<LanguageModel>(items);
                }

                if (constraint == null) {
                    constraint = "";
                }

                // Both the query and each name are lowercased, so "EN" becomes "en" and matches
                // "English" and "French" but not "Spanish".
                if (constraint.length() != 0) {
                    constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
                    for (int i = 0; i < filteredItems.size(); i++) {
                        LanguageModel l = filteredItems.get(i);
                        if (l.getLanguageName().toLowerCase(Locale.US).contains(constraint.toString())) {
                            results.add(filteredItems.get(i));
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                } else {
                    // A null or empty query returns the whole copy, restoring the unfiltered list.
                    oReturn.count = filteredItems.size();
                    oReturn.values = filteredItems;
                }

                return oReturn;
            }
        };
    }

    public void setSelectedLanguageId(int languageId) {
        selectedLanguageId = languageId;
        // Redraws every row so the checkmark moves from the old language to the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position serves as the id, so ids shift when filtering changes the list.
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        int languageId = items.get(position).getId();
        String title = items.get(position).getLanguageName();
        String flagName = items.get(position).getFlag();
        TextView titleText;
        ImageView flag;
        ImageView checkmark;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no recycled row to reuse, inflate one and store its child views in a
        // LanguageRowHolder tag, so later reuses skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.language_row_data, null);
            final LanguageRowHolder rowHolder = new LanguageRowHolder();

            rowHolder.title = view.findViewById(R.id.tv_language);
            rowHolder.flag = view.findViewById(R.id.imgv_flag);
            rowHolder.checkmark = view.findViewById(R.id.imgv_checked);
            RelativeLayout container = view.findViewById(R.id.rl_parent);

            view.setTag(rowHolder);
            titleText = rowHolder.title;
            flag = rowHolder.flag;
            checkmark = rowHolder.checkmark;
        } else {
            final LanguageRowHolder rowHolder = (LanguageRowHolder) view.getTag();
            titleText = rowHolder.title;
            flag = rowHolder.flag;
            checkmark = rowHolder.checkmark;
        }

        String imagePath = "drawable/" + flagName;
        // getIdentifier returns 0 when no drawable has that name; the image view is then left as
        // it was.
        int imageId = context.getResources().getIdentifier(imagePath, null, context.getPackageName());
        if (imageId > 0) {
            flag.setImageResource(imageId);
        }
        titleText.setText(title);

        if (selectedLanguageId == languageId) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkmark's space, so checked and unchecked
            // rows have the same layout.
            checkmark.setVisibility(View.INVISIBLE);
        }

        // The listener is set on every bind because the row may be recycled for another position;
        // it reports the position captured at this bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items == null) {
                    return;
                } else {
                    listener.onLanguageSelected(position, items.get(position));
                }
            }
        });

        return view;
    }

    static class LanguageRowHolder {
        TextView title;
        ImageView flag, checkmark;
    }

    public interface LanguageListListener {
        void onLanguageSelected(int position, LanguageModel languageModel);
    }
}
