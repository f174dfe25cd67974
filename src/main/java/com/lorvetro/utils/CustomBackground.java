/*
 * Styles Android views from one shared, mutable palette of hex color strings held in static
 * fields. getTheme overwrites the themeable fields with values read from SharedPreference. Every
 * other method reads those fields when it is called, so views styled before getTheme runs get the
 * built-in defaults and keep them until they are styled again. Many methods build a fresh
 * GradientDrawable (shape, fill, stroke, corner radius) and install it as the view's background,
 * sometimes also setting text, typeface, text color or padding. Others build ColorStateList tints
 * for check boxes, radio buttons, switches and tab layouts. Color strings go through
 * Color.parseColor, which throws IllegalArgumentException on a malformed value, and only
 * setToolbarBgcolor catches it.
 */
package com.lorvetro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.youkai.placeholdertextview.PlaceholderTextView;

/**
 * Holds no instance state: every member is static, and the fields are plain public strings that
 * any caller can reassign, so a change is seen by the next styling call anywhere in the app.
 */
public class CustomBackground {
    /**
     * Default primary theme color, kept until getTheme replaces it; read by the toolbar, the
     * transparent outlined button, the left-corner button, the contact-us fill when checkindex is
     * false, and the switch track when status is true.
     */
    public static String mThemeColor = "#8cc63f";//App Theme color
    /**
     * Secondary theme color, also replaced by getTheme; many filled buttons, borders and the
     * checked tint of check boxes and radio buttons read it, so changing it restyles all of those
     * on their next call.
     */
    public static String mThemeColor1 = "#7f0f82";//App Theme color1

    public static String mTextColor = "#ffffff"; //App used text color
    public static String mTintColor = "#ffffff";//App Tint Color

    public static String mNavBgColor = "#666666"; //App side navigation background color
    public static String mNavHeaderSelectedColor = "#999999";//Used in menu text color & tablayout selected text Color, tablayout selected line color
    public static String mNavHeaderColor = "#eeeeee"; //Used in tablayout backgrund color
    public static String mNavHeaderTextColor = "#ffffff"; //Used in tablayout unselected text color
    public static String mProductDetailSliderColor = "#999999"; //Used in tablayout selected text color and selected line color
    public static String mNavCategoryTextColor = "#666666"; //Used in side navigation category text color
    public static String mNavMenuLineColor = "#eeeeee"; //Used in side navigation line color
    public static String mPriceTextColor = "#D32F2F"; //Price text color
    /**
     * Not a color: getTheme copies the stored priceFormat value as is, without adding a '#'.
     */
    public static String mPriceFormat = "2";



    // static color
    public static String mTransparent = "#00ffffff";
    /**
     * Fixed palette: getTheme never assigns these, so they keep these values unless a caller sets
     * them directly. Each is #RRGGBB; mTransparent above uses the #AARRGGBB form with a zero alpha
     * byte, which Color.parseColor also accepts.
     */
    public static String mDKBlueColor = "#0D47A1";
    public static String mBlueColor = "#2196F3";
    public static String mLTBlueColor = "#90CAF9";
    public static String mBlackGrey = "#424242";
    public static String mGrayColor = "#BDBDBD";
    public static String mDKGrayColor = "#9E9E9E";
    public static String mDKGrayColor1 = "#757575";
    public static String mRedColor = "#D32F2F";
    public static String mSigninColor = "#237ae5";
    public static String mFacebookColor = "#3b5599";
    public static String mGoogleColor = "#ce351b";
    public static String mNormalGray = "#666666";
    public static String mBlackColor = "#000000";
    public static String mWhiteColor = "#FFFFFF";
    public static String mLTTGrayColor = "#F5F5F5";
    public static String mBlueGrey = "#90A4AE";
    public static String mLTGrayColor = "#E0E0E0";
    public static String mYellowColor = "#dbad10";
    public static String mFooterBg = "#546E7A";
    public static String mFooterIcon = "#90A4AE";
    public static String mCartButColor = "#02A983";
    public static String mSpinnerHintColor = "#BDBEC2";
    public static String mIncentiveColor = "#C45911";
    public static String mReviewButtonColor = "#29B6F6";
    public static String mQrImageColour = "#E85242";
    public static String mCartRedColor = "#EA2627";
    public static String mLGrayColor = "#cccccc";
    public static String mChangeBlueColor = "#1589ff";


    /**
     * Copies the themeable colors from SharedPreference into the static fields, so call it before
     * styling views that should follow the stored theme. Each value has every '#' removed and one
     * '#' put in front, so a stored 7f0f82 and a stored #7f0f82 both become #7f0f82, the form
     * Color.parseColor needs. Nothing here checks the result; a malformed stored value only fails
     * later, when a styling method parses it.
     */
    public static void getTheme(Context context) {
        mThemeColor = "#" + SharedPreference.getInstance().getString(context, "theme_color").replace("#", "");
        mThemeColor1 = "#" + SharedPreference.getInstance().getString(context, "theme_color1").replace("#", "");
        mTextColor = "#" + SharedPreference.getInstance().getString(context, "text_color").replace("#", "");
        mTintColor = "#" + SharedPreference.getInstance().getString(context, "tint_color").replace("#", "");
        mNavBgColor = "#" + SharedPreference.getInstance().getString(context, "nav_bg_color").replace("#", "");
        mNavHeaderSelectedColor = "#" + SharedPreference.getInstance().getString(context, "nav_header_selected_color").replace("#", "");
        mNavHeaderColor = "#" + SharedPreference.getInstance().getString(context, "nav_header_color").replace("#", "");
        mNavHeaderTextColor = "#" + SharedPreference.getInstance().getString(context, "nav_header_text_color").replace("#", "");
        mProductDetailSliderColor = "#" + SharedPreference.getInstance().getString(context, "product_detail_slider_color").replace("#", "");
        mNavCategoryTextColor = "#" + SharedPreference.getInstance().getString(context, "nav_category_text_color").replace("#", "");
        mNavMenuLineColor = "#" + SharedPreference.getInstance().getString(context, "nav_menu_line_color").replace("#", "");
        mPriceTextColor = "#" + SharedPreference.getInstance().getString(context, "price_text_color").replace("#", "");
        // Stored exactly as read, with no '#' prefix, since it is not parsed as a color here.
        mPriceFormat = SharedPreference.getInstance().getString(context, "priceFormat");

    }



    /*
    * Toolbar back ground color
    * */
    public static void setToolbarBgcolor(View view) {
        // The one place a parse failure is caught: any Exception, including a bad mThemeColor,
        // leaves the background unchanged and only prints the stack trace.
        try {
            view.setBackgroundColor(Color.parseColor(mThemeColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Active look: white fill with a 2 px mThemeColor1 border and matching text, the inverse of
     * setUnActiveButtonBackground. All sizes in this class are raw pixels, not dp, so a 12 px
     * corner looks smaller on denser screens.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setActiveButtonBackground(Button button, String text, Typeface typeface) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable.setStroke(2, Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        button.setBackground(gradientDrawable);
        button.setTextColor(Color.parseColor(mThemeColor1));
        button.setText(text);
        button.setTypeface(typeface);
    }


    /**
     * Solid mThemeColor1 box with 12 px corners; setCartTileButtonBackground builds the same
     * drawable and differs only in horizontal padding, 30 px here against 50 px there.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setCartButtonBackground(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setPadding(30, 20, 30, 20);
    }

    /**
     * Outline only: no fill is set, so whatever lies behind the view shows inside the 2 px border
     * drawn in the caller's color.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setViewOrderButtonBackground(PlaceholderTextView buttonViewOrder, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(2,Color.parseColor(color));
        gradientDrawable.setCornerRadius(12);
        buttonViewOrder.setBackground(gradientDrawable);
        buttonViewOrder.setPadding(30, 20, 30, 20);
    }

    /**
     * Same drawable as setCartButtonBackground applied to a text view, so it also sets white text
     * to stand out on the mThemeColor1 fill.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setCouponButtonBackground(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(mWhiteColor));
        textView.setPadding(30, 20, 30, 20);
    }


    /**
     * setEditTextBackground and setDateTextBackground build identical drawables: white fill, 1 px
     * mNormalGray border, 12 px corners, with mDKGrayColor text. Replacing an EditText's
     * background removes the platform's default underline drawable.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setEditTextBackground(EditText editText, Typeface typeface) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, Color.parseColor(mNormalGray));
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable.setCornerRadius(12);
        editText.setBackground(gradientDrawable);
        editText.setTypeface(typeface);
        editText.setTextColor(Color.parseColor(mDKGrayColor));
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setDateTextBackground(TextView textView, Typeface typeface) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(1, Color.parseColor(mNormalGray));
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable.setCornerRadius(12);
        textView.setBackground(gradientDrawable);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor(mDKGrayColor));
    }

    /**
     * OVAL fills the view's bounds, so a square view gives a circle and a wider one an ellipse; a
     * corner radius would not apply to this shape.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setRoundButtonBackground(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(mWhiteColor));
    }


    /**
     * Gray outline and gray text with no fill; the 4f corners and 20/18 px padding make it smaller
     * and sharper than the other outlined buttons.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setRemoveButtonBackground(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(4f);
        gradientDrawable.setStroke(2, Color.parseColor(mGrayColor));
        textView.setBackground(gradientDrawable);
        textView.setPadding(20, 18, 20, 18);
        textView.setTextColor(Color.parseColor(mGrayColor));
    }

    /**
     * The fill is set after the drawable is attached; because the view holds this same drawable
     * object, the later setColor still shows and the result is a white rounded panel.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setDialogBackground(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10);
        linearLayout.setBackground(gradientDrawable);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
    }


    /**
     * Outlined counterpart of setRoundButtonBackground: a 2 px mGrayColor ring with gray text and
     * no fill.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setRoundButtonBackground1(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(2, Color.parseColor(mGrayColor));
        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(mGrayColor));
    }

    /**
     * Wider-padding variant of setCartButtonBackground: 50 px left and right.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setCartTileButtonBackground(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setPadding(50, 20, 50, 20);
    }

    /**
     * Fill and stroke share the caller's color, so the border blends into the fill and only the 12
     * px rounding shows. The text is always white, whatever color is passed.
     */
    @SuppressLint("NewApi")
    public static void setUnActiveButtonBackground(Button button, String text, Typeface typeface, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setStroke(2, Color.parseColor(color));
        gradientDrawable.setCornerRadius(12);
        button.setBackground(gradientDrawable);
        button.setTextColor(Color.parseColor(mWhiteColor));
        button.setText(text);
        button.setTypeface(typeface);
    }

    /**
     * Outline only with 5 px corners; unlike the other button helpers it leaves the text, text
     * color and typeface as the caller set them.
     */
    @SuppressLint("NewApi")
    public static void setCancelButtonBackground(TextView textView, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(2, Color.parseColor(color));
        gradientDrawable.setCornerRadius(5);
        textView.setBackground(gradientDrawable);
    }

    /**
     * White fill; border and text take the caller's color. Once 90 px exceeds half the button's
     * height, the ends are drawn as half-circles, giving a pill shape.
     */
    @SuppressLint("NewApi")
    public static void setButtonProperty(Button button, String text, Typeface typeface, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable.setStroke(3, Color.parseColor(color));
        gradientDrawable.setCornerRadius(90);
        button.setBackground(gradientDrawable);
        button.setTextColor(Color.parseColor(color));
        button.setText(text);
        button.setTypeface(typeface);
    }

    /**
     * Same pill as setButtonProperty, but the fill is mTransparent (alpha 00), so only the 3 px
     * mThemeColor border and the text carry color.
     */
    @SuppressLint("NewApi")
    public static void setTransparentButton(Button button, String text, Typeface typeface) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mTransparent));
        gradientDrawable.setStroke(3, Color.parseColor(mThemeColor));
        gradientDrawable.setCornerRadius(90);
        button.setBackground(gradientDrawable);
        button.setTextColor(Color.parseColor(mThemeColor));
        button.setText(text);
        button.setTypeface(typeface);
    }

    /**
     * Sets no background, only hint, font and the two text colors, so it can be combined with
     * setEditTextBackground; whichever runs last decides the text color (mBlackGrey here,
     * mDKGrayColor there).
     */
    @SuppressLint("ResourceAsColor")
    public static void setEditTextProperties(EditText editText, String hintText, Typeface typeface) {
        editText.setHint(hintText);
        editText.setTypeface(typeface);
        editText.setTextColor(Color.parseColor(mBlackGrey));
        editText.setHintTextColor(Color.parseColor(mGrayColor));
    }

    /**
     * setTextProperties and setTextProperties1 differ only in text color: mBlackColor here,
     * mNormalGray there.
     */
    @SuppressLint("ResourceAsColor")
    public static void setTextProperties(PlaceholderTextView textView, String text, Typeface typeface) {
        textView.setTextColor(Color.parseColor(mBlackColor));
        textView.setText(text);
        textView.setTypeface(typeface);
    }

    @SuppressLint("ResourceAsColor")
    public static void setTextProperties1(PlaceholderTextView textView, String text, Typeface typeface) {
        textView.setTextColor(Color.parseColor(mNormalGray));
        textView.setText(text);
        textView.setTypeface(typeface);
    }


    /**
     * Leaves the text itself untouched; only color and typeface change.
     */
    @SuppressLint("ResourceAsColor")
    public static void setCustomTextProperties(PlaceholderTextView textView, String color, Typeface typeface) {
        textView.setTextColor(Color.parseColor(color));
        textView.setTypeface(typeface);
    }

    /**
     * The text is parsed as HTML, so markup such as <b> renders as styling and entities such as
     * &amp; show as their characters; newlines collapse to spaces unless written as <br>.
     */
    @SuppressLint("ResourceAsColor")
    public static void setTextPropertyWithColor(PlaceholderTextView textView, String text, Typeface typeface, String color) {
        textView.setTextColor(Color.parseColor(color));
        textView.setText(Html.fromHtml(text));
        textView.setTypeface(typeface);
    }


    /**
     * Both colors come from themeable fields, so the menu label follows getTheme:
     * mNavHeaderSelectedColor text on an mNavHeaderColor background, painted as a plain color
     * rather than a shaped drawable.
     */
    @SuppressLint("ResourceAsColor")
    public static void setMenuTextProperties(PlaceholderTextView textView, String text, Typeface typeface) {
        textView.setTextColor(Color.parseColor(mNavHeaderSelectedColor));
        textView.setText(text);
        textView.setTypeface(typeface);
        textView.setBackgroundColor(Color.parseColor(mNavHeaderColor));
    }


    /**
     * Paints the whole view in the given color, so a thin view reads as a divider line.
     */
    public static void setLineColor(View view, String color) {
        view.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * setTextBackground and setTextBackground1 are the same: set text and font, then an
     * mThemeColor1 fill with 5 px corners. Neither sets a text color, so the caller's color stays.
     */
    @SuppressLint("NewApi")
    public static void setTextBackground(PlaceholderTextView textView, String text, Typeface typeface) {
        textView.setText(text);
        textView.setTypeface(typeface);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(5);
        textView.setBackground(gradientDrawable);
    }

    @SuppressLint("NewApi")
    public static void setTextBackground1(PlaceholderTextView textView, String text, Typeface typeface) {
        textView.setText(text);
        textView.setTypeface(typeface);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(5);
        textView.setBackground(gradientDrawable);
    }

    /**
     * The tint list pairs each state set with a color: -state_checked matches an unchecked box and
     * yields mLTGrayColor, state_checked yields mThemeColor1. The RestrictedApi suppression covers
     * the setSupportButtonTintList call.
     */
    @SuppressLint("RestrictedApi")
    public static void setCheckBoxColor(AppCompatCheckBox check, String text, Typeface tf) {

        ColorStateList states = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{Color.parseColor(mLTGrayColor), Color.parseColor(mThemeColor1)});
        check.setText(text);
        check.setTextColor(Color.parseColor(mDKGrayColor));
        check.setTypeface(tf);
        check.setSupportButtonTintList(states);
    }

    /**
     * Unchecked buttons use mDKGrayColor, a darker gray than the check box's mLTGrayColor; no text
     * or typeface is set, unlike setRadioButtonColorNew.
     */
    @SuppressLint("RestrictedApi")
    public static void setRadioButtonColor(AppCompatRadioButton check) {
        ColorStateList states = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{Color.parseColor(mDKGrayColor), Color.parseColor(mThemeColor1)});
        check.setTextColor(Color.parseColor(mDKGrayColor));
        check.setSupportButtonTintList(states);
    }


    /**
     * Hands the context, color string and drawable resource id to DrawableHelper's builder in that
     * order, then calls tint before get; setSideNavigationProperties and setSideNavigationLine use
     * it for their icons.
     */
    public static Drawable customDrawable(Context context, int image, String color) {
        return DrawableHelper
                .withContext(context)
                .withColor(color)
                .withDrawable(image)
                .tint()
                .get();
    }

    /**
     * Same builder chain with no withColor or tint call.
     */
    public static Drawable customPaymentDrawable(Context context, int image) {
        return DrawableHelper
                .withContext(context)
                .withDrawable(image)
                .get();
    }


    /**
     * Uses the platform constants Color.TRANSPARENT and Color.LTGRAY rather than the palette
     * fields, so this border never follows getTheme.
     */
    public static void setSpinnerProperties(Spinner spinner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(1, Color.LTGRAY);
        gradientDrawable.setCornerRadius(5);
        spinner.setBackground(gradientDrawable);
    }

    /**
     * Same transparent box as setSpinnerProperties, with a Color.GRAY border and square corners,
     * since no radius is set.
     */
    public static void setSpinnerFrameProperties(FrameLayout spinnerframe) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(1, Color.GRAY);
        spinnerframe.setBackground(gradientDrawable);
    }

    /**
     * A 60 px radius rounds the ends fully once the layout is under 120 px tall; the right padding
     * is 5 px against 10 px on the other sides.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setCartButtonBackgroundnew(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(60);
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setPadding(10, 10, 5, 10);
    }

    /**
     * setCornerRadii takes x and y radii for top-left, top-right, bottom-right and bottom-left, in
     * that order. Here every corner is 100 except bottom-right, which is 0, so only that corner
     * stays square; the fill is mThemeColor.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setLeftCornerButton(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor));
        gradientDrawable.setCornerRadii(new float[]{100, 100, 100, 100, 0, 0, 100, 100});
        linearLayout.setBackground(gradientDrawable);
    }

    /**
     * The array reads top-left 0, then 100 for top-right, bottom-right and bottom-left, so only
     * the top-left corner is square; this one fills with mThemeColor1, not mThemeColor.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public static void setRightCornerButton(LinearLayout linearLayout) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 100, 100});
        linearLayout.setBackground(gradientDrawable);
    }

    /**
     * setTextSize with a bare number uses sp, so 18 scales with the user's font-size setting.
     */
    public static void setDropDownItems(TextView view, Typeface SourceSansProRegular) {
        view.setTextSize(18);
        view.setTextColor(Color.parseColor(mBlackColor));
        view.setTypeface(SourceSansProRegular);

    }

    /**
     * Same as setDropDownItems except the text is mGrayColor instead of black.
     */
    public static void setSpinnerhintColor(TextView view, Typeface sourceSansProRegular) {
        view.setTextSize(18);
        view.setTypeface(sourceSansProRegular);
        view.setTextColor(Color.parseColor(mGrayColor));
    }

    /**
     * setGradientType is given the shape constant RECTANGLE, hence the WrongConstant suppression;
     * RECTANGLE and LINEAR_GRADIENT are both 0, and the shape stays the default rectangle. The
     * four-argument setStroke draws a dashed border 2 px wide with 15 px dashes and 10 px gaps. No
     * fill is set, and the 2 px padding keeps content off the border.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setLayoutBoarder(View layoutPrice) {
        layoutPrice.setPadding(2, 2, 2, 2);
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadius(10);
        gradientDrawable1.setStroke(2, Color.parseColor(mGrayColor), 15, 10);
        layoutPrice.setBackground(gradientDrawable1);

    }

    /**
     * Solid 2 px gray border around a white fill; setLayoutBoarder dashes the same gray and leaves
     * the inside unfilled.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setLayoutPlanBoarder(View layoutPrice) {

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable1.setCornerRadius(12);
        gradientDrawable1.setStroke(2, Color.parseColor(mGrayColor));
        layoutPrice.setBackground(gradientDrawable1);

    }

    /**
     * A 12 px rounded fill in the caller's color, with no border.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setLayoutBackground(View layoutPrice, String color) {

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(Color.parseColor(color));
        gradientDrawable1.setCornerRadius(12);
        layoutPrice.setBackground(gradientDrawable1);
    }

    /**
     * Draws a white fill with a 2 px mLGrayColor border and 12 px corners.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setLayoutChildBackground(View layoutPrice, String color) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable.setStroke(2,Color.parseColor(mLGrayColor));
        gradientDrawable.setCornerRadius(12);
        layoutPrice.setBackground(gradientDrawable);
    }

    /**
     * White box with 40 px corners and a 2 px border in whatever color string the caller passes.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setLayoutColorBoarder(View layoutPrice, String themeColor) {

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable1.setColor(Color.parseColor(mWhiteColor));
        gradientDrawable1.setStroke(2, Color.parseColor(themeColor));
        gradientDrawable1.setCornerRadius(40);
        layoutPrice.setBackground(gradientDrawable1);

    }

    /**
     * checkindex picks one of two looks: true gives a white box, a 2 px mGrayColor border and
     * mDKGrayColor text; false gives a borderless mThemeColor fill with white text. The drawable
     * is attached once after the branch, for both cases.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setContactUsBoarder(PlaceholderTextView textView, boolean checkindex) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (checkindex) {
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(mWhiteColor));
            gradientDrawable.setStroke(2, Color.parseColor(mGrayColor));
            gradientDrawable.setCornerRadius(15);
            textView.setTextColor(Color.parseColor(mDKGrayColor));
        } else {
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(mThemeColor));
            gradientDrawable.setCornerRadius(15);
            textView.setTextColor(Color.parseColor(mWhiteColor));
        }
        textView.setBackground(gradientDrawable);

    }


    /**
     * One color string drives the label, the icon tint through customDrawable and the separator;
     * the context is used only by customDrawable. The LINE shape draws only its stroke, as a
     * horizontal line through the view's vertical center, here 1 px thick with 12 px dashes and 5
     * px gaps.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public static void setSideNavigationProperties(Context context, PlaceholderTextView textView, ImageView iconView, View layoutPrice, int image, String color, Typeface SourceSansProRegular) {
        textView.setTextColor(Color.parseColor(color));
        textView.setTypeface(SourceSansProRegular);
        iconView.setImageDrawable(CustomBackground.customDrawable(context, image, color));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.LINE);
        gradientDrawable.setStroke(1, Color.parseColor(color), 12, 5);
        layoutPrice.setBackground(gradientDrawable);
    }

    /**
     * Shares the label and icon steps with setSideNavigationProperties; the context is needed only
     * for customDrawable.
     */
    @SuppressLint("WrongConstant")
    public static void setSideNavigationLine(Context context, PlaceholderTextView textView, ImageView iconView, View layoutPrice, int image, String color, Typeface SourceSansProRegular) {
        textView.setTextColor(Color.parseColor(color));
        textView.setTypeface(SourceSansProRegular);
        iconView.setImageDrawable(CustomBackground.customDrawable(context, image, color));
        // Unlike setSideNavigationProperties, the line view gets a solid fill of color rather than
        // a dashed line.
        layoutPrice.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Text color is the fixed mFooterIcon, so footer labels do not follow getTheme.
     */
    public static void setFooterIcons(PlaceholderTextView view, String s, Typeface sourceSansProRegular) {
        view.setTypeface(sourceSansProRegular);
        view.setText(s);
        view.setTextColor(Color.parseColor(mFooterIcon));
    }

    /**
     * The indicator height is 1.5 dp converted to pixels and truncated by the int cast: density
     * 2.0 gives 3 px, and density 1.5 gives 2.25, cut to 2. setTabTextColors takes the normal
     * color first and the selected color second.
     */
    public static void setTablayoutProperties(Context context, TabLayout tabLayout) {
        tabLayout.setBackgroundColor(Color.parseColor(mNavHeaderColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mNavHeaderSelectedColor));
        tabLayout.setSelectedTabIndicatorHeight((int) (1.5 * context.getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor(mNavHeaderTextColor), Color.parseColor(mNavHeaderSelectedColor));
    }

    /**
     * Differs from setTablayoutProperties only in using mProductDetailSliderColor for the
     * indicator and the selected text.
     */
    public static void setTablayoutProperties1(Context context, TabLayout tabLayout) {
        tabLayout.setBackgroundColor(Color.parseColor(mNavHeaderColor));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(mProductDetailSliderColor));
        tabLayout.setSelectedTabIndicatorHeight((int) (1.5 * context.getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor(mNavHeaderTextColor), Color.parseColor(mProductDetailSliderColor));
    }

    /**
     * White fill with a 4 px border in the caller's color, the thickest stroke set anywhere in
     * this class.
     */
    @SuppressLint("NewApi")
    public static void setScrollImageBorder(View layoutPrice, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(5);
        gradientDrawable.setStroke(4, Color.parseColor(color));
        layoutPrice.setBackground(gradientDrawable);
    }

    /**
     * Same tint list as setRadioButtonColor, plus text and typeface.
     */
    @SuppressLint("RestrictedApi")
    public static void setRadioButtonColorNew(AppCompatRadioButton check, String text,Typeface typeface) {
        ColorStateList states = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{Color.parseColor(mDKGrayColor), Color.parseColor(mThemeColor1)});
        check.setText(text);
        check.setTextColor(Color.parseColor(mDKGrayColor));
        check.setTypeface(typeface);
        check.setSupportButtonTintList(states);
    }

    /**
     * Both branches tint the thumb the same way, red when the view is activated and white
     * otherwise; status only changes the track's fallback color, mThemeColor when true and
     * Color.LTGRAY when false. The states key on state_activated, not state_checked, so toggling
     * the switch alone does not switch these colors.
     */
    public static void setSwitchCompatProperties(SwitchCompat switchCompat, Boolean status) {
        // 77 of 255 is about 30% opacity.
        int alphaForGrey = 77; // 30% of 255 alpha

        // A translucent red: Color.RED's red, green and blue channels at alpha 77.
        int almostWhite = Color.argb(alphaForGrey, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED));
        int almostGrey = Color.LTGRAY;

        if (status) {
            // ColorStateList returns the color of the first entry whose state set matches; the
            // empty set matches every state, so it must stay last or the activated color would
            // never be chosen.
            int[][] thumbStates = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{},
            };
            int[] thumbColors = new int[]{
                    Color.RED,
                    Color.WHITE,
            };
            DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(thumbStates, thumbColors));


            int[][] trackStates = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{},
            };
            // Track: translucent red when activated, otherwise the mThemeColor value read at call
            // time.
            int[] trackColors = new int[]{
                    almostWhite,
                    Color.parseColor(mThemeColor),
            };

            DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(trackStates, trackColors));
        } else {
            int[][] thumbStates = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{},
            };
            int[] thumbColors = new int[]{
                    Color.RED,
                    Color.WHITE,
            };
            DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(thumbStates, thumbColors));


            int[][] trackStates = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{},
            };
            // Off case: the same activated color, otherwise light gray.
            int[] trackColors = new int[]{
                    almostWhite,
                    almostGrey
            };

            DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(trackStates, trackColors));
        }
    }

    /**
     * White oval behind the image, a circle when the view is square; the image itself is left as
     * it is.
     */
    @SuppressLint("NewApi")
    public static void setmContactUsIconBgColor(ImageView iconWall) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
        iconWall.setBackground(gradientDrawable);
    }

    /**
     * Solid mCartRedColor oval; a small square view gets a round badge.
     */
    @SuppressLint("NewApi")
    public static void setCartCircle(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor(mCartRedColor));
        view.setBackground(gradientDrawable);
    }

    /**
     * White fill, 3 px mThemeColor1 border and 12 px corners; setBackgroundTextBoarder1 builds the
     * same drawable with 30 px corners.
     */
    @SuppressLint("NewApi")
    public static void setBackgroundRedWhiteCombination(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(3, Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        view.setBackground(gradientDrawable);
    }

    @SuppressLint("NewApi")
    public static void setBackgroundTextBoarder1(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(3, Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(30);
        view.setBackground(gradientDrawable);
    }
    /**
     * Stroke and fill share mThemeColor1, so the result looks like a plain filled box with 12 px
     * corners.
     */
    public static void setBackgroundTextBoarder(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(mThemeColor1));
        gradientDrawable.setStroke(3, Color.parseColor(mThemeColor1));
        gradientDrawable.setCornerRadius(12);
        view.setBackground(gradientDrawable);
    }
    /**
     * No fill, so whatever lies behind the view shows through a 3 px mNormalGray outline.
     */
    public static void setCustomEditBackground(View view) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(3, Color.parseColor(mNormalGray));
        gradientDrawable.setCornerRadius(12);
        view.setBackground(gradientDrawable);
    }
    /**
     * Transparent inside, with a 1 px border in the caller's color and 20 px corners.
     */
    @SuppressLint("NewApi")
    public static void setBackgroundText(View view,String color){

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(1, Color.parseColor(color));
        gradientDrawable.setCornerRadius(20);
        view.setBackground(gradientDrawable);
    }
    /**
     * Starts like setBackgroundText, but the last line changes the attached drawable's fill to
     * white; since the view holds this same object, it draws white rather than transparent.
     */
    @SuppressLint("NewApi")
    public static void setBackgroundTextColor(View view,String color){

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(1, Color.parseColor(color));
        gradientDrawable.setCornerRadius(20);
        view.setBackground(gradientDrawable);
        gradientDrawable.setColor(Color.parseColor(mWhiteColor));
    }

}
