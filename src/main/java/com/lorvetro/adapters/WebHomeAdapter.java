/*
 * Builds the home page as a RecyclerView whose rows come from a list of HomePageList entries, with
 * each entry's slot number used as the row's view type. onCreateViewHolder inflates a layout per
 * slot number: title (16), line separator (17), space (18), scrollable text (19), full banner
 * flipper (3) and half banner flipper (4). Every other number gets a nested list. onBindViewHolder
 * reads the entry at the same position and applies localized text, heights, colors and borders.
 * customTextSettings, setImageBorder and setCustomFont share that styling work. The language is
 * matched against the "iso_code" preference, which is read again on every bind.
 */
package com.lorvetro.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.fragments.HomeFragment;
import com.lorvetro.holderviews.FirstSlotViewHolder;
import com.lorvetro.holderviews.FullBannerViewFlipper;
import com.lorvetro.holderviews.HalfBannerViewFlipper;
import com.lorvetro.holderviews.LineSeparatorViewHolder;
import com.lorvetro.holderviews.SpaceSeperatorViewHolder;
import com.lorvetro.holderviews.TextSlotViewHolder;
import com.lorvetro.holderviews.TitleSlotViewHolder;
import com.lorvetro.model.HomePageList;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.model.webModel.ImageBorder;
import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.model.webModel.SubTitle;
import com.lorvetro.model.webModel.Title;
import com.lorvetro.utils.CommonViewFlipper;
import com.lorvetro.utils.MyCustomLayoutManager;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.MainActivity;

import java.util.List;

public class WebHomeAdapter extends RecyclerView.Adapter<RecyclerViewHolders>  {

    /**
     * Used for inflation and for display metrics, and cast to MainActivity in onCreateViewHolder,
     * so the adapter only works when given a MainActivity.
     */
    private Context mContext;
    /**
     * Backing list: adapter positions index straight into it, and its size is the item count.
     */
    private List<HomePageList> mMainWebModels;
    /**
     * Holds only the CommonViewFlipper built by the most recent banner bind; each banner bind
     * overwrites it.
     */
    private CommonViewFlipper mCommonFlipper;
    /**
     * Scratch field that getItemViewType and every bind overwrite; it holds whichever entry was
     * read last, not state for any one row.
     */
    private HomePageList mMainModel;
    /**
     * Stays null until the first onCreateViewHolder call; setCustomFont reads its typeface fields,
     * which is fine because a holder is always created before it is bound.
     */
    private MainActivity mMainActivity;
    private HomeFragment mHomeFragment;
    /**
     * Refreshed at the start of each bind; SubTitle codes are compared against it with equals.
     */
    private String mIsoCode;
    /**
     * Not used by this adapter itself; it is passed unchanged to every nested WebBannerAdapter.
     */
    private List<ProductsDetail> productsDetails;

    /**
     * Stores the references as given; no layout or preference work happens until RecyclerView asks
     * for views.
     */
    public WebHomeAdapter(Context context, List<HomePageList> mainModels, List<ProductsDetail> productsDetails, HomeFragment homeFragment) {
        this.mContext = context;
        this.mMainWebModels = mainModels;
        this.productsDetails = productsDetails;
        this.mHomeFragment = homeFragment;
    }

    /**
     * Returns the slot number unchanged, so the numbers tested in onCreateViewHolder and
     * onBindViewHolder are the slot numbers themselves.
     */
    @Override
    public int getItemViewType(int position) {
        mMainModel = mMainWebModels.get(position);
        return mMainModel.getSlotnumber();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the cast of
     * mContext throws ClassCastException unless the context is a MainActivity.
     */
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        mMainActivity = (MainActivity) mContext;
        View cartView;

        if (viewType == 16) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.title_separator_layout, parent, false);
            return new TitleSlotViewHolder(cartView);
        } else if (viewType == 17) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.line_separator_layout, parent, false);
            return new LineSeparatorViewHolder(cartView);
        } else if (viewType == 18) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.space_seperator_layout, parent, false);
            return new SpaceSeperatorViewHolder(cartView);
        } else if (viewType == 19) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.text_content_layout, parent, false);
            return new TextSlotViewHolder(cartView);
        } else if (viewType == 3) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.viewflipper_full_banner, parent, false);
            return new FullBannerViewFlipper(cartView);
        } else if (viewType == 4) {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.viewflipper_half_banner, parent, false);
            return new HalfBannerViewFlipper(cartView);
        } else {
            cartView = LayoutInflater.from(mContext).inflate(R.layout.big_banner_layout, parent, false);
            return new FirstSlotViewHolder(cartView);
        }
    }

    /**
     * Branches on the same slot numbers as onCreateViewHolder, so each cast below matches the
     * holder type created for that view type.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, int position) {
        float typedValue;
        mMainModel = mMainWebModels.get(position);
        int slotNumber = mMainModel.getSlotnumber();
        // Read on every bind, so after the preference changes, rebound rows show the new language.
        mIsoCode = SharedPreference.getInstance().getString(mContext, "iso_code");

        if (slotNumber == 16) {
            mMainModel = mMainWebModels.get(position);
            TitleSlotViewHolder titleSlotViewHolder = (TitleSlotViewHolder) holder;
            // Cleared first because holders are recycled; without it, a row whose titles have no
            // matching code would still show the previous row's text.
            titleSlotViewHolder.mTitleSlot.setText("");
            for (SubTitle subTitle : mMainModel.getTitle()) {
                // If several entries match the code, the last one wins. If none matches, the view
                // is left empty.
                if (subTitle.getCode().equals(mIsoCode)) {
                    titleSlotViewHolder.mTitleSlot.setText(subTitle.getValue());
                }
            }
            /* For Custom Settings */
            customTextSettings(mMainModel, titleSlotViewHolder.mTitleSlot);

            /* For Border to the Main Layout */
            ImageBorder border = mMainModel.getBorder();
            // Only set when non-empty, so a recycled holder otherwise keeps its earlier color;
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if (!mMainModel.getBackgroundColor().isEmpty()) {
                titleSlotViewHolder.mTitleSlotLayout.setBackgroundColor(Color.parseColor(mMainModel.getBackgroundColor()));
            }
            if (!mMainModel.getHeight().isEmpty()) {
                // A height such as "40px" splits into ["40"] and parses to 40f; applyDimension
                // treats it as dp, so at density 2.0 the row becomes 80 pixels. A prefix that is
                // not a number makes parseFloat throw NumberFormatException.
                String[] heightSetNumber = mMainModel.getHeight().split("px");
                String heightSetVal = heightSetNumber[0];
                Float heightTextval = Float.parseFloat(heightSetVal);
                int heightValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        heightTextval, mContext.getResources().getDisplayMetrics());
                // Changes the existing LayoutParams object in place; when the height string is
                // empty nothing is written, so a recycled holder keeps its former height.
                titleSlotViewHolder.mTitleMainLayout.getLayoutParams().height = heightValue;
            }
            // With a border color, setImageBorder adds the side padding and the stroke background;
            // without one, resource 0 removes any background drawable left from a previous bind.
            if (!border.getColor().isEmpty()) {
                /* Setting Padding Width for main Layout */
                setImageBorder(titleSlotViewHolder.mTitleMainLayout, border);
            } else {
                titleSlotViewHolder.mTitleMainLayout.setBackgroundResource(0);
            }
        } else if (slotNumber == 17) {
            /* Separator Setting */
            mMainModel = mMainWebModels.get(position);
            // Nothing is changed when the border has no color, so the separator then keeps
            // whatever the recycled holder already had.
            ImageBorder line_border = mMainModel.getBorder();
            LineSeparatorViewHolder lineSeparatorViewHolder = (LineSeparatorViewHolder) holder;
            if (!line_border.getColor().isEmpty()) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.LINE);
                shape.setColor(Color.parseColor(line_border.getColor()));
                // Default stroke of 2 pixels; a width of "3px" at density 2.0 becomes 6 pixels
                // instead.
                int strokeWidth = 2;
                if (!line_border.getWidth().isEmpty()) {
                    String[] mStringArray = line_border.getWidth().split("px");
                    float pxVal = Float.parseFloat(mStringArray[0]);
                    strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            pxVal, mContext.getResources().getDisplayMetrics());
                }
                // The last two arguments are dash length and gap in pixels: 20 and 10 for dashed,
                // 3 and 3 for dotted; solid and any other type draw a plain line.
                if (line_border.getType().equals("dashed")) {
                    shape.setStroke(strokeWidth, Color.parseColor(line_border.getColor()), 20, 10);
                } else if (line_border.getType().equals("dotted")) {
                    shape.setStroke(strokeWidth, Color.parseColor(line_border.getColor()), 3, 3);
                } else if (line_border.getType().equals("solid")) {
                    shape.setStroke(strokeWidth, Color.parseColor(line_border.getColor()));
                } else {
                    shape.setStroke(strokeWidth, Color.parseColor(line_border.getColor()));
                }
                lineSeparatorViewHolder.mView.setBackground(shape);
                // A LINE-shaped GradientDrawable draws its stroke across the middle of its bounds,
                // so the view gets 8 extra pixels of height around the stroke; a 6 pixel stroke
                // gives a 14 pixel view.
                lineSeparatorViewHolder.mView.getLayoutParams().height = 8 + strokeWidth;
            }
        } else if (slotNumber == 18) {
            /* For Main Layout Height */
            mMainModel = mMainWebModels.get(position);
            SpaceSeperatorViewHolder separatorViewHolder = (SpaceSeperatorViewHolder) holder;
            // The space row only sets a height, converted the same way as the title height; an
            // empty value leaves the recycled height in place.
            if (!mMainModel.getHeight().isEmpty()) {
                String[] heightSetNumber = mMainModel.getHeight().split("px");
                String heightSetVal = heightSetNumber[0];
                Float heightTextval = Float.parseFloat(heightSetVal);
                typedValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        heightTextval, mContext.getResources().getDisplayMetrics());
                int heightValue = (int) typedValue;
                separatorViewHolder.mSpaceSeperatorLayout.getLayoutParams().height = heightValue;
            }
        } else if (slotNumber == 19) {
            mMainModel = mMainWebModels.get(position);
            ImageBorder textBorder = mMainModel.getBorder();
            TextSlotViewHolder textSlotViewHolder = (TextSlotViewHolder) holder;

            // As in the title slot, the last entry whose code matches wins.
            for (SubTitle subTitle : mMainModel.getTitle()) {
                if (subTitle.getCode().equals(mIsoCode)) {
                    textSlotViewHolder.mTextContent.setText(subTitle.getValue());
                }
            }
            // customTextSettings runs after these three checks and sets the typeface and underline
            // again from the same flags, so its result is what the view ends up with.
            if (mMainModel.getUnderline()) {
                textSlotViewHolder.mTextContent.setPaintFlags(textSlotViewHolder.mTextContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (mMainModel.getBold()) {
                textSlotViewHolder.mTextContent.setTypeface(textSlotViewHolder.mTextContent.getTypeface(), Typeface.BOLD);
            }
            if (mMainModel.getItalic()) {
                textSlotViewHolder.mTextContent.setTypeface(textSlotViewHolder.mTextContent.getTypeface(), Typeface.ITALIC);
            }
            /* For Custom Settings */
            customTextSettings(mMainModel, textSlotViewHolder.mTextContent);

            if (!mMainModel.getHeight().isEmpty()) {
                String[] heightSetNumber = mMainModel.getHeight().split("px");
                String heightSetVal = heightSetNumber[0];
                Float heightTextVal = Float.parseFloat(heightSetVal);
                int heightValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        heightTextVal, mContext.getResources().getDisplayMetrics());
                textSlotViewHolder.mTextMainLayout.getLayoutParams().height = heightValue;
            }
            /* For Border to the Main Layout */
            if (!textBorder.getColor().isEmpty()) {
                /* Setting Padding Width for main Layout */
                setImageBorder(textSlotViewHolder.mTextMainLayout, textBorder);
            } else {
                // Padding is cleared here too, so a recycled holder that had a border loses both
                // the stroke and the inset.
                textSlotViewHolder.mTextMainLayout.setBackgroundResource(0);
                textSlotViewHolder.mTextMainLayout.setPadding(0, 0, 0, 0);
            }
            if (!mMainModel.getBackgroundColor().isEmpty()) {
                textSlotViewHolder.mTextContentLayout.setBackgroundColor(Color.parseColor(mMainModel.getBackgroundColor()));
            }
            // Up to 100 lines plus a ScrollingMovementMethod let long text scroll inside the fixed
            // row height set above.
            textSlotViewHolder.mTextContent.setMaxLines(100);
            textSlotViewHolder.mTextContent.setVerticalScrollBarEnabled(true);
            textSlotViewHolder.mTextContent.setMovementMethod(new ScrollingMovementMethod());
            // Lets the text scroll without the outer list taking the drag.
            textSlotViewHolder.mTextContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The cast holds because this listener is only attached to mTextContent.
                    PlaceholderTextView tv = (PlaceholderTextView) v;
                    // Overflow test: 10 lines at 40 pixels each is 400, which exceeds a 300 pixel
                    // view, so the text can scroll.
                    boolean hasScroll = (tv.getLineCount() * tv.getLineHeight()) > v.getHeight();
                    // While a drag moves over overflowing text, the parent is told not to
                    // intercept. Every other event gives interception back. Returning false lets
                    // the TextView's own movement method still handle the touch.
                    if (event.getAction() == MotionEvent.ACTION_MOVE && hasScroll) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        } else if (slotNumber == 3) {
            Log.e("posss", "slottttadd" + slotNumber);
            mMainModel = mMainWebModels.get(position);
            FullBannerViewFlipper fullBannerViewFlipper = (FullBannerViewFlipper) holder;
            List<ImageList> imageLists = mMainModel.getImagelist();
            // After the loop, image is the last entry of the list, or the new ImageList if the
            // list is empty; its title and URL drive the banner below.
            ImageList image = new ImageList();
            for (int i = 0; i < imageLists.size(); i++) {
                image = imageLists.get(i);
            }

            Title bannerTitle = image.getTitle();
            // Visibility changes here only when an entry matches the code. customTextSettings,
            // called next, sets visibility again from the row's own title list rather than the
            // image's.
            for (SubTitle subTitle : bannerTitle.getTitle()) {
                if (subTitle.getCode().equals(mIsoCode)) {
                    if (!subTitle.getValue().isEmpty()) {
                        fullBannerViewFlipper.mBannerTitle.setVisibility(View.VISIBLE);
                        fullBannerViewFlipper.mBannerTitle.setText(subTitle.getValue());
                    } else {
                        fullBannerViewFlipper.mBannerTitle.setVisibility(View.GONE);
                    }
                }
            }
            /* For Custom Settings */
            customTextSettings(mMainModel, fullBannerViewFlipper.mBannerTitle);

            // When the image has no title entries, the flipper is stretched to MATCH_PARENT so it
            // fills the row.
            if (bannerTitle.getTitle().isEmpty()) {
                fullBannerViewFlipper.mFullViewFlipper.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Only the last image's URL is checked, but the flipper gets the whole image list. A
            // new CommonViewFlipper is built on every bind, and 4000 is passed as its fourth
            // argument.
            if (!image.getMediumImageUrl().isEmpty()) {
                fullBannerViewFlipper.mFullViewFlipper.setVisibility(View.VISIBLE);
                mCommonFlipper = new CommonViewFlipper(mContext, fullBannerViewFlipper.mFullViewFlipper, mMainModel.getImagelist(), 4000);
                if (!mMainModel.getBorder().getColor().isEmpty()) {
                    /* Setting Padding Width for main Layout */
                    setImageBorder(fullBannerViewFlipper.mFullViewFlipper, mMainModel.getBorder());
                }
            } else {
                fullBannerViewFlipper.mFullViewFlipper.setVisibility(View.GONE);
            }

        } else if (slotNumber == 4) {
            // Same steps as slot 3, using the half-banner holder and 3500 as the flipper argument.
            mMainModel = mMainWebModels.get(position);
            HalfBannerViewFlipper halfBannerViewFlipper = (HalfBannerViewFlipper) holder;
            List<ImageList> imageLists = mMainModel.getImagelist();
            ImageList image = new ImageList();
            for (int i = 0; i < imageLists.size(); i++) {
                image = imageLists.get(i);
            }

            Title bannerTitle = image.getTitle();
            for (SubTitle subTitle : bannerTitle.getTitle()) {
                if (subTitle.getCode().equals(mIsoCode)) {
                    if (!subTitle.getValue().isEmpty()) {
                        halfBannerViewFlipper.mBannerTitle.setVisibility(View.VISIBLE);
                        halfBannerViewFlipper.mBannerTitle.setText(subTitle.getValue());
                    } else {
                        halfBannerViewFlipper.mBannerTitle.setVisibility(View.GONE);
                    }
                }
            }

            /* For Custom Settings */
            customTextSettings(mMainModel, halfBannerViewFlipper.mBannerTitle);

            if (bannerTitle.getTitle().isEmpty()) {
                halfBannerViewFlipper.mSmallViewFlipper.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (!image.getMediumImageUrl().isEmpty()) {
                halfBannerViewFlipper.mSmallViewFlipper.setVisibility(View.VISIBLE);
                mCommonFlipper = new CommonViewFlipper(mContext, halfBannerViewFlipper.mSmallViewFlipper, mMainModel.getImagelist(), 3500);
                if (!mMainModel.getBorder().getColor().isEmpty()) {
                    /* Setting Padding Width for main Layout */
                    setImageBorder(halfBannerViewFlipper.mSmallViewFlipper, mMainModel.getBorder());
                }
            } else {
                halfBannerViewFlipper.mSmallViewFlipper.setVisibility(View.GONE);
            }

        } else {
            // Every slot number not handled above, including 20, gets a nested RecyclerView. A new
            // layout manager and a new WebBannerAdapter are made on each bind, so a recycled
            // holder shows only the current entry's images.
            mMainModel = mMainWebModels.get(position);
            FirstSlotViewHolder firstSlotViewHolder = (FirstSlotViewHolder) holder;
            firstSlotViewHolder.mFirstSlotRecyclerView.setVisibility(View.VISIBLE);
            firstSlotViewHolder.mFirstSlotRecyclerView.smoothScrollToPosition(0);
            firstSlotViewHolder.mFirstSlotRecyclerView.setHasFixedSize(true);
            firstSlotViewHolder.mFirstSlotRecyclerView.setNestedScrollingEnabled(true);

            RecyclerView.LayoutManager mLayoutManager;
            // Slot 20 stacks items vertically; all other slot numbers here scroll horizontally
            // through MyCustomLayoutManager.
            if (slotNumber == 20) {
                mLayoutManager = new LinearLayoutManager(mContext);
                firstSlotViewHolder.mFirstSlotRecyclerView.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager = new MyCustomLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                firstSlotViewHolder.mFirstSlotRecyclerView.setLayoutManager(mLayoutManager);
            }

            // The nested adapter gets the slot number and border along with the images, so it can
            // style items for the slot it came from.
            WebBannerAdapter webBannerAdapter = new WebBannerAdapter(mContext, mMainModel.getImagelist(),
                    slotNumber, mMainModel.getBorder(), productsDetails, mHomeFragment);
            firstSlotViewHolder.mFirstSlotRecyclerView.setAdapter(webBannerAdapter);
        }
    }

    /**
     * Styles a text view only when the entry's title list is non-empty and hides it otherwise.
     * Each attribute is applied only when its string is present, so empty values leave earlier
     * settings in place.
     */
    private void customTextSettings(HomePageList textSettings, PlaceholderTextView placeholderTextView) {
        if (!textSettings.getTitle().isEmpty()) {
            String[] textNumber = textSettings.getTextsize().split("px");
            placeholderTextView.setVisibility(View.VISIBLE);
            if (!textSettings.getTextsize().isEmpty()) {
                // "16px" parses to 16, and TextView.setTextSize(float) reads the number as scaled
                // pixels (sp).
                placeholderTextView.setTextSize(Float.parseFloat(textNumber[0]));
            }
            if (!textSettings.getTextcolor().isEmpty()) {
                placeholderTextView.setTextColor(Color.parseColor(textSettings.getTextcolor()));
            }
            // Reset to NORMAL first so a recycled view drops an old style. Italic is applied next
            // and bold replaces it, so when both flags are true the text ends up bold only.
            placeholderTextView.setTypeface(null, Typeface.NORMAL);
            if (textSettings.getItalic()) {
                placeholderTextView.setTypeface(null, Typeface.ITALIC);
            }
            if (textSettings.getBold()) {
                placeholderTextView.setTypeface(null, Typeface.BOLD);
            }
            // The underline flag is set or cleared explicitly, because the paint flags carry over
            // on recycled views.
            if (textSettings.getUnderline()) {
                placeholderTextView.setPaintFlags(placeholderTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                placeholderTextView.setPaintFlags(placeholderTextView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            }
            // setCustomFont replaces the whole typeface when a known family matches, so its choice
            // overrides the bold or italic default set just above.
            if (!textSettings.getTexttype().isEmpty()) {
                setCustomFont(placeholderTextView, textSettings);
            }

            // Uses contains, so any alignment string containing "center" matches first; "justify"
            // is also centered, and unmatched values align left.
            if (textSettings.getTextalign().contains("center")) {
                placeholderTextView.setGravity(Gravity.CENTER);
            } else if (textSettings.getTextalign().contains("justify")) {
                placeholderTextView.setGravity(Gravity.CENTER);
            } else if (textSettings.getTextalign().contains("right")) {
                placeholderTextView.setGravity(Gravity.RIGHT);
            } else {
                placeholderTextView.setGravity(Gravity.LEFT);
            }
        } else {
            placeholderTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMainWebModels.size();
    }



    /**
     * Pads only the sides named by the style type, but the stroke itself is drawn around the whole
     * rectangle. The default width is 2 pixels; "1px" at density 3.0 gives 3. The same number is
     * used for both the padding and the stroke width, so content on a padded side sits just inside
     * the stroke.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    private void setImageBorder(View view, ImageBorder imageBorder) {
        int padWidth = 2;
        if (!imageBorder.getWidth().isEmpty()) {
            String[] mStringArray = imageBorder.getWidth().split("px");
            float pxVal = Float.parseFloat(mStringArray[0]);
            padWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    pxVal, mContext.getResources().getDisplayMetrics()));
        }

        /* Pad only the sides named by the style type; unknown values pad all sides */
        String styleType = imageBorder.getStyleType();
        if (styleType.equals("right-left") || styleType.equals("left-right")) {
            view.setPadding(padWidth, 0, padWidth, 0);
        } else if (styleType.equals("right")) {
            view.setPadding(0, 0, padWidth, 0);
        } else if (styleType.equals("left")) {
            view.setPadding(padWidth, 0, 0, 0);
        } else if (styleType.equals("top-bottom") || styleType.equals("bottom-top")) {
            view.setPadding(0, padWidth, 0, padWidth);
        } else if (styleType.equals("bottom")) {
            view.setPadding(0, 0, 0, padWidth);
        } else if (styleType.equals("top")) {
            view.setPadding(0, padWidth, 0, 0);
        } else if (styleType.equals("left-bottom") || styleType.equals("bottom-left")) {
            view.setPadding(padWidth, 0, 0, padWidth);
        } else if (styleType.equals("right-bottom") || styleType.equals("bottom-right")) {
            view.setPadding(0, 0, padWidth, padWidth);
        } else if (styleType.equals("left-top") || styleType.equals("top-left")) {
            view.setPadding(padWidth, padWidth, 0, 0);
        } else if (styleType.equals("right-top") || styleType.equals("top-right")) {
            view.setPadding(0, padWidth, padWidth, 0);
        } else {
            view.setPadding(padWidth, padWidth, padWidth, padWidth);
        }

        GradientDrawable drawable = new GradientDrawable();
        int strokeWidth = padWidth;
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        // The condition reduces to a non-empty type. Dashed uses 15 and 10 pixel dashes and gaps,
        // dotted uses 4 and 4, and every other type, including an empty one, draws a solid stroke.
        if (!imageBorder.getType().isEmpty() && !imageBorder.getWidth().isEmpty() || !imageBorder.getType().isEmpty()) {
            if (imageBorder.getType().equals("dashed")) {
                drawable.setStroke(strokeWidth, Color.parseColor(imageBorder.getColor()), 15, 10);
            } else if (imageBorder.getType().equals("dotted")) {
                drawable.setStroke(strokeWidth, Color.parseColor(imageBorder.getColor()), 4, 4);
            } else if (imageBorder.getType().equals("solid")) {
                drawable.setStroke(strokeWidth, Color.parseColor(imageBorder.getColor()));
            } else {
                drawable.setStroke(strokeWidth, Color.parseColor(imageBorder.getColor()));
            }
        } else {
            drawable.setStroke(strokeWidth, Color.parseColor(imageBorder.getColor()));
        }
        // Replaces any background the view already had, including one from an earlier bind.
        view.setBackground(drawable);
    }

    /**
     * Picks one of three faces per family by substring match, checking roboto, oxygen, lato,
     * open-sans and raleway in that order. When both bold and italic are set, or no family
     * matches, no branch runs and the typeface set by customTextSettings stays.
     */
    private void setCustomFont(PlaceholderTextView textView, HomePageList textSettings) {
        String textType = textSettings.getTexttype();
        boolean isItalic = textSettings.getItalic();
        boolean isBold = textSettings.getBold();

        if (textType.contains("roboto") && isBold && !isItalic) {
            textView.setTypeface(mMainActivity.robotoBold);
        } else if (textType.contains("roboto") && isItalic && !isBold) {
            textView.setTypeface(mMainActivity.robotoItalic);
        } else if (textType.contains("roboto") && !isItalic && !isBold) {
            textView.setTypeface(mMainActivity.robotoRegular);
        } else if (textType.contains("oxygen") && isBold && !isItalic) {
            textView.setTypeface(mMainActivity.oxygenBold);
        } else if (textType.contains("oxygen") && isItalic && !isBold) {
            textView.setTypeface(mMainActivity.oxygenItalic);
        } else if (textType.contains("oxygen") && !isItalic && !isBold) {
            textView.setTypeface(mMainActivity.oxygenRegular);
        } else if (textType.contains("lato") && isBold && !isItalic) {
            textView.setTypeface(mMainActivity.latoBold);
        } else if (textType.contains("lato") && isItalic && !isBold) {
            textView.setTypeface(mMainActivity.latoItalic);
        } else if (textType.contains("lato") && !isItalic && !isBold) {
            textView.setTypeface(mMainActivity.latoRegular);
        } else if (textType.contains("open-sans") && isBold && !isItalic) {
            textView.setTypeface(mMainActivity.openSansBold);
        } else if (textType.contains("open-sans") && isItalic && !isBold) {
            textView.setTypeface(mMainActivity.openSansItalic);
        } else if (textType.contains("open-sans") && !isItalic && !isBold) {
            textView.setTypeface(mMainActivity.opensansRegular);
        } else if (textType.contains("raleway") && isBold && !isItalic) {
            textView.setTypeface(mMainActivity.ralewayBold);
        } else if (textType.contains("raleway") && isItalic && !isBold) {
            textView.setTypeface(mMainActivity.ralewayItalic);
        } else if (textType.contains("raleway") && !isItalic && !isBold) {
            textView.setTypeface(mMainActivity.ralewayRegular);
        }
    }
}
