/*
 * Draws section headers over a RecyclerView. getItemOffsets opens a gap of headerHeight above each
 * item where a section starts, and onDrawOver paints one shared header view using titles from
 * SectionCallbacks. The header view is inflated, measured and laid out once, on the first draw. It
 * is then retitled and drawn for each visible child whose title differs from the last one drawn or
 * which starts a section. pinnedToTop stops headers from rising above the top edge.
 */
package com.renvora.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final SectionCallbacks callbacks;

    private View headerView;
    private TextView headerTextView;

    /**
     * This is the gap reserved above a section start, while drawing positions headers by the
     * measured header height.
     */
    private final int headerHeight;
    private final boolean pinnedToTop;

    public StickyHeaderDecoration(int headerHeight, boolean pinnedToTop,
                                  @NonNull SectionCallbacks callbacks) {
        this.headerHeight = headerHeight;
        this.pinnedToTop = pinnedToTop;
        this.callbacks = callbacks;
    }

    /**
     * Places the header's bottom at the child's top: a child top of 100 with a header height of 40
     * draws at 60. When pinned, a child top of 10 gives max(0, -30) = 0 and the header stays at
     * the top; unpinned, it draws at -30, partly off screen.
     */
    private void drawHeader(Canvas c, View child, View headerView) {

        c.save();
        if (pinnedToTop) {
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private void layoutHeader(View headerView, ViewGroup recyclerView) {
        // The width is exactly the RecyclerView width minus its horizontal padding. The height is
        // unbounded, so the header takes its content height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);

        final int childWidth = ViewGroup.getChildMeasureSpec(
                widthSpec,
                recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(),
                headerView.getLayoutParams().width
        );

        final int childHeight = ViewGroup.getChildMeasureSpec(
                heightSpec,
                recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(),
                headerView.getLayoutParams().height
        );

        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    private View inflateHeader(RecyclerView recyclerView) {
        return LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.section_header_view, recyclerView, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), which reaches the
        // callbacks unchanged here and in onDrawOver.
        int position = parent.getChildAdapterPosition(view);
        if (callbacks.isSectionStart(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (headerView == null) {
            headerView = inflateHeader(parent);

            headerTextView = headerView.findViewById(R.id.tv_header);
            layoutHeader(headerView, parent);
        }
        // Starting from an empty title means the first visible child gets a header unless its own
        // title is empty, which keeps a header showing for a section already scrolled past.
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(child);
            final CharSequence title = callbacks.getHeaderTitle(position);
            // The single header view is retitled before each possible draw, so every drawn header
            // shows its own child's title.
            headerTextView.setText(title);
            if (!previousHeader.equals(title) || callbacks.isSectionStart(position)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    public interface SectionCallbacks {

        boolean isSectionStart(int position);

        CharSequence getHeaderTitle(int position);
    }
}
