/*
 * Shows languages in a RecyclerView, each row with a flag looked up by drawable name, the language
 * name and a checkmark when its id equals selectedLanguageId. setLanguages replaces the adapter's
 * own list and the selected id together, then redraws all rows. A tap on a row's container reports
 * its position and model to the listener.
 */
package app.translator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.model.LanguageModel;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.ArrayList;

public class LanguageRecyclerAdapter extends RecyclerView.Adapter<LanguageRecyclerAdapter.LanguageViewHolder> {
    private LanguageRecyclerListener listener;
    /**
     * Holds a language id, not a position; -1 marks nothing as checked.
     */
    private int selectedLanguageId = -1;
    private Context context;
    private ArrayList<LanguageModel> items;

    public LanguageRecyclerAdapter(Context context, LanguageRecyclerListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Clears and refills the internal list rather than keeping the caller's list. The id is set
     * before notifyDataSetChanged so the redraw places the new checkmark.
     */
    public void setLanguages(ArrayList<LanguageModel> languages, int selectedLanguageId) {
        this.items.clear();
        this.selectedLanguageId = selectedLanguageId;
        items.addAll(languages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        int languageId = items.get(position).getId();
        String title = items.get(position).getLanguageName();
        String flagName = items.get(position).getFlag();
        Log.d("FLAG_IMAGE", flagName);

        String imagePath = "drawable/" + flagName;
        // getIdentifier returns 0 when no drawable matches, so the flag changes only when the name
        // resolves.
        int imageId = context.getResources().getIdentifier(imagePath, null, context.getPackageName());
        if (imageId > 0) {
            holder.flag.setImageResource(imageId);
        }
        holder.title.setText(title);

        // Visibility is set on every bind because a recycled holder may still show the checkmark
        // from an earlier row.
        if (selectedLanguageId == languageId) {
            holder.checkmark.setVisibility(View.VISIBLE);
        } else {
            holder.checkmark.setVisibility(View.INVISIBLE);
        }

        // position is captured at bind time, while items is read when the row is tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLanguageSelected(position, items.get(position));
            }
        });
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row_data, null);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView flag, checkmark;
        private RelativeLayout container;

        /**
         * Looks the child views up once per holder; onBindViewHolder reuses them for each row the
         * holder shows.
         */
        public LanguageViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_language);
            flag = itemView.findViewById(R.id.imgv_flag);
            checkmark = itemView.findViewById(R.id.imgv_checked);
            container = itemView.findViewById(R.id.rl_parent);
        }
    }

    public interface LanguageRecyclerListener {
        void onLanguageSelected(int position, LanguageModel languageModel);
    }
}
