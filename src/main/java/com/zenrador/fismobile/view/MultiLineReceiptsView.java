package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.fismobile.BaseActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.Collections;
import java.util.List;
import com.zenrador.data.Consts;

/**
 * A class which renders the cells for a list of recepits. It displays the list as a 2D grid of icons with labels at the
 * bottom.
 * 
 * The list wraps around depending on the width of the parent container.
 */

public class MultiLineReceiptsView extends LinearLayout {
    /**
     * Unused tag kept for logging.
     */
    @SuppressWarnings("unused") private static final String TAG = MultiLineReceiptsView.class.getSimpleName();

    /**
     * Set only by the two-argument constructor, so it stays null when the view is built from code;
     * it is passed to the inner layout created in populate.
     */
    private AttributeSet attributes;

    // redraw flag, currently unused
    private boolean dirty = false;

    /* (non-Javadoc)
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet)
     */   
    public MultiLineReceiptsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributes = attrs;
        setOrientation (VERTICAL);
    }

    /* (non-Javadoc)
     * @see android.widget.LinearLayout#LinearLayout(android.content.Context)
     */   
    public MultiLineReceiptsView(Context context) {
        super(context);
        setOrientation (VERTICAL);
    }

    /**
     * Creates a {@link LinearLayout} which will contain the {@link View} for a receipt.
     * 
     * @param context
     *            the context in which the {@link LinearLayout} should be a part of.
     * @return the new row
     */
    private LinearLayout createRow(BaseActivity context) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(15, (int) getResources().getDimensionPixelSize(R.dimen.mrv_padding_vertical), 15, (int) getResources()
                .getDimensionPixelSize(R.dimen.mrv_padding_vertical));
        row.setLayoutParams(params);
        row.setGravity(Gravity.LEFT);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    protected OnClickListener createReceiptClickListener(Class fragment, Activity context, int fileId){

        return new ActivityOpenClickListener(this, context, fileId, fragment);
        
    }
    
    protected OnClickListener createPendingReceiptClickListener(Class fragment, BaseActivity context, ReceiptToAdd receiptToAdd, int receiptIndex){

        return new ReceiptEditClickListener(this, context, fragment, receiptToAdd, receiptIndex);
        
    }
    
    /**
     * Populates the view from the receipts listed in a claim. This is a convenience method for calling
     * {@link #populate(Class, BaseActivity, LayoutInflater, Display, OnClickListener, List)} and providing the list of
     * receipts from the claim.
     * 
     * @param fragment
     *            if non-null, then this variable contains the current fragment that is using this instance of
     *            MultipleLineReceiptsView
     * @param context
     *            the parent context for the list of receipts.
     * @param inflater
     *            an inflater used for getting the views for the receipt icons.
     * @param display
     *            the display used for getting the width of the display.
     * @param addPhotoClickListener
     *            an OnClickListener for the "Add photo button" that will be the last button in the list of receipts
     *            when displayed on screen. This parameter can be null in which case the "Add Photo" button will not be
     *            displayed on screen.
     * @param claim
     *            the claim for which the receipts will be populating the list.
     */
    public void populateFromClaim(Class fragment,
            BaseActivity context, LayoutInflater inflater, Display display, OnClickListener addPhotoClickListener, Claim claim) {
        // A null claim is shown as an empty list, so the header-hiding rules below still apply.
        populate(fragment,context, inflater, display, addPhotoClickListener, claim == null ? Collections.EMPTY_LIST : claim
                .getReceipts());
    }

    /**
     * Updates the list of receipts displayed by the object. This method takes a list of {@link Receipt} objects and
     * draws them in the own {@link MultiLineReceiptsView}.
     * 
     * @param fragment
     *            if non-null, then this variable contains the current fragment that is using this instance of
     *            MultipleLineReceiptsView
     * @param context
     *            the parent context for the list of receipts.
     * @param inflater
     *            an inflater used for getting the views for the receipt icons.
     * @param display
     *            the display used for getting the width of the display.
     * @param addPhotoClickListener
     *            an OnClickListener for the "Add photo button" that will be the last button in the list of receipts
     *            when displayed on screen. This parameter can be null in which case the "Add Photo" button will not be
     *            displayed on screen.
     * @param receipts
     *            a list of receipts used to populate the list.
     */
    public void populate(Class<?> fragment, BaseActivity context,
            LayoutInflater inflater, Display display, OnClickListener addPhotoClickListener, List<Receipt> receipts) {
        // Clears everything from an earlier call so that repeated populate calls do not stack
        // headers, rows or shadows.
        removeAllViews();

        LinearLayout currentRow;
        LinearLayout layout = new LinearLayout(context, attributes);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        // Bottom padding keeps the last row of icons off the bottom edge of the list.
        layout.setPadding(0, 0, 0, 10);

        // add shadow to layout
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources()
                .getDimensionPixelSize(R.dimen.shadow_h));
        layout.addView(inflater.inflate(R.layout.drawer_shadow_horizontal_layout, null), params);

        if (FisApplication.isPhone()) {
            layout.setBackgroundResource(R.drawable.gradient_listview);
        }
        
        // add title to layout
        addView(inflater.inflate(R.layout.receipts_header, null));

        // Rows are filled left to right, and a new row starts once the width budget below runs
        // out.
        currentRow = createRow(context);

        int screenWidth = -1;
        // Display.getSize exists from API 13; older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = display.getWidth(); // deprecated in api 13
        }

        // common_content_padding adds padding on left and right side
        int availableWidth;
        if (FisApplication.isPhone()) {
            availableWidth = screenWidth;
        } else {
            // On tablets the receipts share the screen with the menu, so only the remaining
            // fraction is used, minus both shadow radii and the content padding on each side. For
            // example, a 1280 px screen with a menu ratio of 0.25 leaves 960 px before those
            // subtractions.
            float percentage = 1 - FisApplication.getInstance().getRatio();
            availableWidth = (int) (screenWidth * percentage
                    - (
                    UiUtils.toPixelsFromRes(getContext(), R.dimen.tablet_comm_shadow_radius_l) +
                            UiUtils.toPixelsFromRes(getContext(), R.dimen.tablet_comm_shadow_radius_r)
                                    + UiUtils.toPixelsFromRes(getContext(), R.dimen.common_content_padding) * 2));
        }
        // Twenty pixels are reserved so that a row never fills the full width.
        availableWidth -= 20;// extra padding for the row

        // A null list counts as zero receipts.
        int size = receipts == null ? 0 : receipts.size();

        Receipt currentReceipt;

        // a separately placed add photo button; it stays null here
        View addPhotoButton = null;

        // create the Receipt Views and populate them with the upload date and a click handler
        int lastAdded = -1, accumulatedWidth = 0, iconsAddInRow = 0;
        boolean showShadow = false;

        // With no receipts and no add-photo action there is nothing to show, so the header and the
        // enclosing receiptsLayout are collapsed. The preview and success pages still keep the
        // section visible.
        if (addPhotoClickListener == null && size == 0
        // the preview and success pages keep the section
                && fragment != ClaimSubmitPreviewFragment.class && fragment != ClaimSuccessFragment.class) {
            // hide the header when there is nothing to show
            findViewById(R.id.receipts_header).setVisibility(View.GONE);

            // collapse the entire containing view
            ViewParent parent = getParent();
            if (parent != null && parent instanceof ViewGroup
                    && ((ViewGroup) parent).getId() == R.id.receiptsLayout) {
                ((ViewGroup) parent).setVisibility(View.GONE);
            }

        } else {
            // The bottom shadow is added later only when the section stays visible.
            showShadow = true;
        }

        // The loop runs one step past the last receipt, and that extra step builds the add-photo
        // cell.
        for (int i = 0; i < (size + 1); i++) {
            // The counter is raised before the break, so it also counts the step that adds no
            // cell.
            iconsAddInRow++;

            // Without an add-photo listener the extra step adds nothing.
            if (i >= size && addPhotoClickListener == null) {
                // don't display the add photo button
                break;
            }

            LinearLayout currentCell = new LinearLayout(context);
            currentCell.setOrientation(LinearLayout.HORIZONTAL);
            currentCell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            currentCell.setVerticalGravity(Gravity.BOTTOM);
            currentCell
                    .setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

            // the receipt icon view to be added to the layout.
            View receiptIconTitleView;

            if (i < size && receipts != null) {
                receiptIconTitleView = inflater.inflate(R.layout.receipt_icon, null);
                currentReceipt = receipts.get(i);

                // Setup data for the cell
                TextView receiptDate = (TextView) receiptIconTitleView;

                receiptDate.setText(DateUtils.normalizeDate(currentReceipt.getUploadDate()));
                // Receipts still waiting to be added open an editor that needs their list index.
                // Uploaded receipts open by file key.
                if (currentReceipt instanceof ReceiptToAdd) {
                    receiptIconTitleView.setOnClickListener(createPendingReceiptClickListener(fragment, context, (ReceiptToAdd) currentReceipt, i));
                } else {

                    receiptIconTitleView.setOnClickListener(createReceiptClickListener(fragment, context, currentReceipt.getFileKey()));
                }

            } else {
                // the add photo button will have a view ID of 200300.
                receiptIconTitleView = inflater.inflate(R.layout.add_photo_button_layout, null);
                // This ID marks the add-photo cell so that the permission check below can
                // recognise it.
                receiptIconTitleView.setId(200300);

                if (addPhotoClickListener == null) {
                    receiptIconTitleView.findViewById(R.id.add_photo_button).setVisibility(View.GONE);
                } else {
                    receiptIconTitleView.findViewById(R.id.add_photo_button).setOnClickListener(addPhotoClickListener);
                }
            }

            // Only the add-photo cell reaches this check. When permission 2 is missing, fragment
            // is compared with ClaimAddFragment and may be null.
            if (receiptIconTitleView.getId() == 200300) {

                // only display the add photo button if the user has permission 2 (adding receipts) or the claim is
                // being added
                if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_UPLOAD_RECEIPTS)
                        || ClaimAddFragment.class.equals(fragment)) {

                    findViewById(R.id.receipts_header).setVisibility(View.VISIBLE);
                    receiptIconTitleView.setVisibility(View.VISIBLE);

                } else {
                    // show title as long as there is at least one photo
                    if (receipts != null && receipts.size() > 0) {
                        findViewById(R.id.receipts_header).setVisibility(View.VISIBLE);
                    }
                    receiptIconTitleView.setVisibility(View.GONE);

                }
            }

            // Now we have populated the receiptIconTitleView and we will add this view as a linear layout child
            // object.
            // This will enable the view object to be wrapped in its own horizontal linear layout container

            receiptIconTitleView.measure(0, 0);
            currentCell.addView(receiptIconTitleView, new LinearLayout.LayoutParams(receiptIconTitleView
                    .getMeasuredWidth(), AbsListView.LayoutParams.WRAP_CONTENT));
            currentCell.measure(0, 0);
            // Width is counted per icon and excludes the row margins, which availableWidth already
            // allows for.
            accumulatedWidth += receiptIconTitleView.getMeasuredWidth();

            // Either add the cell to the current row or start a new row.
            if (accumulatedWidth >= availableWidth || lastAdded == iconsAddInRow) {
                // we ran out of space in the previous row and will need to add new rows. We set the flag to indicate
                // which column will fit the largest number of items so that we wrap the row at the correct index
                if (lastAdded == -1) {
                    lastAdded = i;
                }
                // set the layout for existing row
                layout.addView(currentRow);

                // create a new row
                currentRow = createRow(context);
                // add the first item of the row
                currentRow.addView(currentCell, new LinearLayout.LayoutParams(currentCell.getMeasuredWidth(),
                        currentCell.getMeasuredHeight()));
                // The new row's width starts with the cell that opened it.
                accumulatedWidth = currentCell.getMeasuredWidth();
                // The counter is reset to zero and raised again at the top of the next step, so
                // counting resumes from this cell.
                iconsAddInRow = 0;
            } else {
                currentRow.addView(currentCell);
            }
        }

        // The last row is added even if it is empty.
        layout.addView(currentRow);

        if (addPhotoButton != null) {
            layout.addView(addPhotoButton);
        }

        FrameLayout layoutFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutfParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutFrame.addView(layout, layoutfParam);
        // The inner layout is wrapped in a frame that fills the width of this view.
        this.addView(layoutFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // re-add shadow to the bottom of the layout for phone
        if (showShadow && FisApplication.isPhone()) {
            addView(inflater.inflate(R.layout.drawer_shadow_horizontal_layout, null), new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) UiUtils.toPixelsFromRes(getContext(), R.dimen.shadow_height)));
        }

        // hide in case there's no photo or no right to upload photo
        LinearLayout lastRow = currentRow;
        // The view hides itself when the last row ended up with no cells. setVisibility also
        // passes this state on to the parent.
        if (lastRow != null && lastRow.getChildCount() == 0 && addPhotoButton == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Requests a redraw after the children have been rebuilt.
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is mirrored to the parent only when the parent is receiptsLayout, so hiding
        // this view also collapses its container.
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup && ((ViewGroup) parent).getId() == R.id.receiptsLayout) {
            ((ViewGroup) parent).setVisibility(visibility);
        }
    }

}
