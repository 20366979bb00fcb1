/*
 * Shows translated conversation items. Each row has source and target flags, both sentences, a
 * from–to language label and an expandable panel of speaker, delete, copy and share buttons.
 * Expansion state lives both in each ConversationItem's expanded flag and in expandedPosition.
 * updateSelection collapses the row at expandedPosition before expanding another, then redraws
 * everything; onBindViewHolder animates the row at previousPosition closed and the expanded row
 * open. Button taps go to the TranslationListener, with the four actions as ids 1 to 4, and
 * activeSpeakerButton lets updateSpeakerIcon change the visible icon without a rebind.
 */
package app.translator.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ConversationItem;
import app.model.TranslationRecord;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;
import com.renvora.speakandtranslator.englishalltranslationlanguages.databinding.TranslationItemBinding;

import java.util.ArrayList;

public class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.ExpandableViewHolder> {
    private TranslationListener listener;
    private Context context;
    private ArrayList<ConversationItem> items;
    /**
     * Index of the expanded row, or -1 when none; updateSelection keeps it in step with the items'
     * expanded flags.
     */
    private int expandedPosition = -1;
    /**
     * Row most recently collapsed by updateSelection. onBindViewHolder plays the collapse
     * animation only at this position and snaps every other closed row shut.
     */
    private int previousPosition = -1;
    private ImageButton activeSpeakerButton;
    private Animation expandAnimation;
    private Animation collapseAnimation;

    private void collapseItem(final LinearLayout content, ImageView arrowIcon) {
        // Slides the panel up by its own height while fading it out. It is marked GONE only when
        // the 150 ms animation ends, so the motion stays visible.
        content.animate()
                .translationY(-content.getHeight()) // Slide upward while hiding
                .alpha(0f) // Fade out
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        content.setVisibility(View.GONE); // Hide after animation
                    }
                });
        arrowIcon.startAnimation(collapseAnimation);
    }

    private void expandItem(LinearLayout content, ImageView arrowIcon) {
        content.setVisibility(LinearLayout.VISIBLE);
        content.setAlpha(0f); // Start hidden
        // setListener(null) drops any listener collapseItem left on this view's animator, which
        // would otherwise also run for this animation and hide the panel when it ends.
        content.animate()
                .translationY(0) // Slide downward into place
                .alpha(1f) // Fade in
                .setDuration(150)
                .setListener(null);

        arrowIcon.startAnimation(expandAnimation);
    }

    public TranslationAdapter(Context context, TranslationListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;

        initAnimations();
    }

    /**
     * Both rotations pivot at half the arrow's width and height, so the arrow turns about its
     * centre. fillAfter holds each final angle after the 150 ms run.
     */
    private void initAnimations() {
        // Expand animation: Rotate from 0° to 180° (Arrow up)
        expandAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(150);
        expandAnimation.setFillAfter(true);
        expandAnimation.setInterpolator(new LinearInterpolator());

        // Collapse animation: Rotate from 180° to 0° (Arrow down)
        collapseAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(150);
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setInterpolator(new LinearInterpolator());
    }


    private void onItemSelected(int position, TranslationRecord record, View v) {
        if (listener != null) {
            listener.onItemSelected(position, record);
        }
    }

    private void onSpeakerClicked(@NonNull TranslationAdapter.ExpandableViewHolder holder, int position, ConversationItem item, View v) {
        //set a reference to the current speaker icon button
        activeSpeakerButton = holder.binding.speakerButton;

        if (listener != null) {
            listener.onActionSelected(1, position, item);
        }
    }

    private void onDeleteClicked(int position, ConversationItem item, View v) {
        if (listener != null) {
            listener.onActionSelected(2, position, item);
        }
    }

    private void onCopyClicked(int position, ConversationItem item, View v) {
        if (listener != null) {
            listener.onActionSelected(3, position, item);
        }
    }

    private void onShareClicked(int position, ConversationItem item, View v) {
        if (listener != null) {
            listener.onActionSelected(4, position, item);
        }
    }

    /**
     * For an expanded item, isExpand false makes updateSelection only collapse the row at
     * expandedPosition. Otherwise onExpanded is reported first and this position then becomes the
     * expanded row. onBindViewHolder also calls onExpanded when it binds that row expanded, so the
     * listener can hear of one expansion more than once.
     */
    private void onExpandToggled(ConversationItem item, int position, TranslationRecord toRecord, View v) {
        boolean isExpand = true;

        // Collapsing is notified by updateSelection, which calls onCollapsed for the expanded row.
        if (item.isExpanded()) {
            isExpand = false;
        } else if (listener != null) {
            listener.onExpanded(position, toRecord);
        }
        updateSelection(isExpand, false, position);
    }

    public void setItems(ArrayList<ConversationItem> items) {
        // Keeps the given list itself, not a copy, so clearSelection and the expanded flags act on
        // the caller's list.
        this.items = items;
        // An expanded row past the end of the new list is gone.
        if (expandedPosition >= items.size()) {
            expandedPosition = -1;
        }
        // A non-empty list leaves its last item expanded. For example, with 3 items and row 1
        // expanded, updateSelection collapses row 1 (previousPosition becomes 1 and onCollapsed
        // fires) and then expands row 2.
        if (items.size() > 0) {
            updateSelection(true, false, items.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TranslationAdapter.ExpandableViewHolder holder, int position) {
        ConversationItem item = items.get(position);
        TranslationRecord fromRecord = item.getFromRecord();
        TranslationRecord toRecord = item.getToRecord();

        // The template's "#" is replaced by the source language name and "*" by the target's. A
        // template "# → *" would read "English → French".
        String localizeStr = context.getResources().getString(R.string.translate_from_to);
        String imagePath = "drawable/" + fromRecord.getLanguageModel().getFlag();

        int imageId = context.getResources().getIdentifier(imagePath, null, context.getPackageName());
        if (imageId > 0) {
            holder.binding.fromFlag.setImageResource(imageId);
        }
        holder.binding.fromText.setText(fromRecord.getSentence());
        localizeStr = localizeStr.replace("#", fromRecord.getLanguageModel().getLanguageName());

        //show destination language and text
        imagePath = "drawable/" + toRecord.getLanguageModel().getFlag();

        imageId = context.getResources().getIdentifier(imagePath, null, context.getPackageName());
        if (imageId > 0) {
            holder.binding.toFlag.setImageResource(imageId);
        }

        holder.binding.toText.setText(toRecord.getSentence());
        localizeStr = localizeStr.replace("*", toRecord.getLanguageModel().getLanguageName());
        holder.binding.languagesText.setText(localizeStr);

        //update expanded visibility
        if (item.isExpanded()) {
            //cache the current speaker button
            activeSpeakerButton = holder.binding.speakerButton;

            //show the expanded container with the action buttons
            expandItem(holder.binding.expandedLayout, holder.binding.arrowImage);

            // Reported on every bind of the expanded row, including rebinds after
            // notifyDataSetChanged.
            if (listener != null) {
                listener.onExpanded(position, toRecord);
            }

            //set the speaker icon
            if (item.isSpeaking()) {
                // The icon follows the item's speaking flag, which updateSpeakerIcon sets, so a
                // rebind keeps the current state.
                holder.binding.speakerButton.setImageResource(R.drawable.ic_speaker_selected);
            } else {
                holder.binding.speakerButton.setImageResource(R.drawable.ic_speaker);
            }
        } else {
            // Only the row just collapsed animates shut. Any other closed row is reset at once:
            // clearAnimation drops the arrow's held rotation, and the down arrow and plain speaker
            // icon are restored, because a recycled holder may carry an expanded row's state.
            if (previousPosition != -1 && previousPosition == position) {
                collapseItem(holder.binding.expandedLayout, holder.binding.arrowImage);
            } else {
                holder.binding.expandedLayout.setVisibility(View.GONE);
                holder.binding.arrowImage.clearAnimation();
                holder.binding.arrowImage.setImageResource(R.drawable.ic_down_arrow);
                holder.binding.speakerButton.setImageResource(R.drawable.ic_speaker);
            }
        }

        //user action listeners
        holder.binding.fromContainer.setOnClickListener(v -> onItemSelected(position, fromRecord, v));
        // Each listener captures this bind's position and item; they are set again on every bind
        // because holders are reused.
        holder.binding.speakerButton.setOnClickListener(v -> onSpeakerClicked(holder, position, item, v));
        holder.binding.deleteButton.setOnClickListener(v -> onDeleteClicked(position, item, v));
        holder.binding.copyButton.setOnClickListener(v -> onCopyClicked(position, item, v));
        holder.binding.shareButton.setOnClickListener(v -> onShareClicked(position, item, v));
        holder.binding.expandToggle.setOnClickListener(v -> onExpandToggled(item, position, toRecord, v));
    }

    @NonNull
    @Override
    public TranslationAdapter.ExpandableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row its layout params; RecyclerView
        // attaches the row itself.
        TranslationItemBinding binding = TranslationItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TranslationAdapter.ExpandableViewHolder(binding);
    }

    /**
     * Resets both indices and empties items, which is the same list object passed to setItems.
     */
    public void clearSelection() {
        expandedPosition = -1;
        previousPosition = -1;

        items.clear();
        notifyDataSetChanged();
    }

    public void updateSelection(boolean isExpanding, boolean clear, int position) {
        try {
            // clear only forgets the indices; the items' expanded flags are left unchanged.
            if (clear) {
                expandedPosition = -1;
                previousPosition = -1;
            } else {
                if (expandedPosition != -1) {
                    previousPosition = expandedPosition;
                    // Collapses the current row first, so switching the expanded row takes one
                    // call and one redraw.
                    items.get(expandedPosition).setExpanded(false);
                    expandedPosition = -1;

                    if (listener != null) {
                        listener.onCollapsed();
                    }
                }
                if (isExpanding) {
                    expandedPosition = position;
                    items.get(position).setExpanded(true);
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    //updateSpeakerIcon changes the speaker icon according with whether the sentence is being spoken. Speaking(true | false)
    public void updateSpeakerIcon(boolean isSpeaking) {
        try {
            // Acts only while a row is expanded. The item's flag keeps the icon right on later
            // binds, and activeSpeakerButton updates the visible button now.
            if (expandedPosition != -1) {
                items.get(expandedPosition).setSpeaking(isSpeaking);

                if (isSpeaking) {
                    activeSpeakerButton.setImageResource(R.drawable.ic_speaker_selected);
                } else {
                    activeSpeakerButton.setImageResource(R.drawable.ic_speaker);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Holds the view binding so binds reach the row's views without lookups.
     */
    public static class ExpandableViewHolder extends RecyclerView.ViewHolder {
        TranslationItemBinding binding;

        ExpandableViewHolder(TranslationItemBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

    public interface TranslationListener {
        void onItemSelected(int position, TranslationRecord record);
        /**
         * actionId is 1 for speaker, 2 for delete, 3 for copy or 4 for share, as sent by the click
         * handlers.
         */
        void onActionSelected(int actionId, int position, ConversationItem item);
        void onExpanded(int position, TranslationRecord toRecord);

        /**
         * Called by updateSelection whenever it collapses the row at expandedPosition.
         */
        void onCollapsed();
    }
}
