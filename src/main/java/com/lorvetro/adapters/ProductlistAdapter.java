/*
 * Fills a RecyclerView with product rows in one of four layout families, each in a grid or a list
 * form, and connects each row to the cart, the wishlist and the product detail screens.
 * onCreateViewHolder picks the layout from mLayoutType and mIsGrid. It also refreshes the activity
 * reference and the cart, image and product controllers that the bind code uses, so it must have
 * run before onBindViewHolder. The view holder looks up the views common to all layouts, then the
 * extra views its layout family has, and leaves the rest null; onBindViewHolder touches only the
 * views that exist for the current mLayoutType. Binding reads prices, stock and options from the
 * ProductsDetail list, cart quantities from QuantityUpdateService and wishlist state from
 * WishListService, while clicks send changes through MyCartController, ProductsController and
 * addTocartMethod.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.QuantityUpdateService;
import com.lorvetro.database.WishListService;
import com.lorvetro.model.cartModel.CartImageModel;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.ProductsDetail;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductlistActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several fields below are shared by every row and are overwritten by whichever bind or click ran
 * last, so click handlers see the latest values rather than values saved for their own row.
 */
public class ProductlistAdapter extends RecyclerView.Adapter<ProductlistAdapter.ProductListViewHolder> {
    private Context mContext;
    /**
     * One-element array so anonymous listeners can change the count in place. Layout 4 points this
     * field at a fresh array on every bind, while layout 3 handlers take whatever array the field
     * holds when they are created and reload its slot from the product before each use.
     */
    int[] mCount = {1};
    /**
     * Held by reference as passed to the constructor; getItemCount reads its size, and every
     * handler indexes it with the position captured at bind time.
     */
    private List<ProductsDetail> productslistMains;
    /**
     * Chooses the grid or list XML, and also decides whether hidden price and spinner views become
     * INVISIBLE (grid, keeps the cell height) or GONE (list, collapses the space).
     */
    private boolean mIsGrid;
    /**
     * Read from shared preferences at the start of every bind and placed, followed by a space, in
     * front of each price string.
     */
    private String currenySymbol;
    /**
     * Assigned by casting mContext in onCreateViewHolder and used for typefaces, the progress
     * indicator and the snackbar; it stays null until the first view holder is created.
     */
    private ProductlistActivity productlistActivity;
    private QuantityUpdateService quantityUpdateService;
    private WishListService wishListService;
    private MyCartController myCartController;
    private int mQty = 1;
    private String mWishListStatus;
    /**
     * Grows by one SKU on every bind, in bind order; the detail-screen intents read it only in
     * their fallback branch.
     */
    private List<String> sku = new ArrayList<>();
    /**
     * Values 1 to 4 select a layout family here and in the view holder's view lookups; any other
     * value matches no branch in either place.
     */
    private int mLayoutType;
    /**
     * Holds the last list returned by quantityUpdateService.retrieveBySKU; each reader assigns it
     * just before using it.
     */
    private List<QuantityUpdateModel> quantityUpdateModels = new ArrayList<>();
    private CartImageService cartImageService;
    private QuantityUpdateModel quantityUpdateModel;
    private ProductsController productsController;
    private String mSpinnerPrice;
    private String mSpinnerSplPrice;
    /**
     * Rebuilt for each layout-3 bind and then stored on that product, so this field only ever
     * refers to the most recently parsed option list.
     */
    private List<AttributeValue> attributeList;
    private int mOutOfStock;
    private int mQuantityCount;
    private String mRibbionVisibilty;

    /**
     * The quantity and wishlist services are created here; the cart controller, cart image service
     * and product controller are created in onCreateViewHolder. The context must be a
     * ProductlistActivity, because onCreateViewHolder casts it and the cast throws
     * ClassCastException otherwise.
     */
    public ProductlistAdapter(Context context, List<ProductsDetail> productslistMains, boolean isGrid, int layoutType) {
        this.productslistMains = productslistMains;
        this.mContext = context;
        this.mIsGrid = isGrid;
        this.mLayoutType = layoutType;
        quantityUpdateService = new QuantityUpdateService(context);
        wishListService = new WishListService(context);
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs for each new holder, so every call replaces the adapter-wide activity reference and
        // the three controller instances with new ones.
        productlistActivity = (ProductlistActivity) mContext;
        myCartController = new MyCartController(mContext);
        cartImageService = new CartImageService(mContext);
        productsController = new ProductsController(mContext);
        View layoutView = null;
        // Example: mLayoutType 3 with mIsGrid false inflates product_list_third_adapter;
        // mLayoutType 3 with mIsGrid true inflates product_grid_third_adapter. Each layout is
        // inflated without a parent view.
        if (mLayoutType == 1) {
            layoutView = mIsGrid ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_first_adapter, null) : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_first_adapter, null);
        } else if (mLayoutType == 2) {
            layoutView = mIsGrid ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_second_adapter, null) : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_second_adapter, null);
        } else if (mLayoutType == 3) {
            layoutView = mIsGrid ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_third_adapter, null) : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_third_adapter, null);
        } else if (mLayoutType == 4) {
            layoutView = mIsGrid ? LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_four_adapter, null) : LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_four_adapter, null);
        }
        // The holder constructor reads mLayoutType itself, so the extra views it looks up match
        // the XML chosen above.
        ProductListViewHolder holder = new ProductListViewHolder(layoutView);
        return holder;
    }

    /**
     * Sets the parts common to all layouts first (name, prices, wishlist icon, image, stock state,
     * row click), then the controls of the current layout family, then the wishlist click. Every
     * listener captures the final position argument and acts on that index of productslistMains
     * when clicked.
     */
    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {
        // Both preferences are re-read on each bind, so a changed currency symbol appears as soon
        // as rows rebind.
        currenySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");
        mWishListStatus = SharedPreference.getInstance().getString(mContext, "wish_red_status");

        CustomBackground.setTextPropertyWithColor(holder.mProductName, productslistMains.get(position).getName(), productlistActivity.robotoMedium, CustomBackground.mBlackColor);

        // Only a positive price is shown. A zero price is hidden as INVISIBLE in a grid, so the
        // cell keeps its height next to its neighbour, and as GONE in a list. The text is set
        // again by the special-price step below; the visibility chosen here is the one that stays.
        if (productslistMains.get(position).getPrice() > 0) {
            holder.mPrice.setVisibility(View.VISIBLE);
            CustomBackground.setTextPropertyWithColor(holder.mPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productslistMains.get(position).getPrice())), productlistActivity.robotoBold, CustomBackground.mBlackColor);
        } else {
            if (mIsGrid) {
                holder.mPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.mPrice.setVisibility(View.GONE);
            }
        }

        // Layout 1 never looks up mShortDescription in the view holder, so the description is set
        // only for the other layouts; Html.fromHtml(...).toString() turns the HTML description
        // into plain text.
        if (mLayoutType != 1) {
            CustomBackground.setTextPropertyWithColor(holder.mShortDescription, Html.fromHtml(productslistMains.get(position).getDescription()).toString(), productlistActivity.proximanovaAltRegular, CustomBackground.mNormalGray);
        }

        // A null or empty final price leaves 0.0, which turns the special-price branch off; a
        // non-numeric string makes Double.parseDouble throw NumberFormatException.
        Double mSplPrice = 0.0;
        if (productslistMains.get(position).getFinalPrice() != null && !productslistMains.get(position).getFinalPrice().equals("")) {
            mSplPrice = Double.parseDouble((productslistMains.get(position).getFinalPrice()));
        }

        // The discount is shown only when the final price is positive and below the regular price.
        // Example: price 50 and final price "40" show 50 struck through in grey plus 40 in red,
        // each with CustomBackground.mPriceFormat decimal places (a value of 2 gives "50.00"). A
        // final price of "60" or "0" takes the else branch and shows 50 alone in black.
        if (mSplPrice > 0 && mSplPrice < productslistMains.get(position).getPrice()) {
            // The strike-through flag is only ever added; the else branch hides the view rather
            // than clearing the flag.
            holder.mSpecialPrice.setPaintFlags(holder.mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            CustomBackground.setTextPropertyWithColor(holder.mSpecialPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productslistMains.get(position).getPrice())), productlistActivity.robotoRegular, CustomBackground.mNormalGray);
            holder.mSpecialPrice.setVisibility(View.VISIBLE);
            CustomBackground.setTextPropertyWithColor(holder.mPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", mSplPrice)), productlistActivity.robotoRegular, CustomBackground.mRedColor);
        } else {
            holder.mSpecialPrice.setVisibility(View.GONE);
            CustomBackground.setTextPropertyWithColor(holder.mPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", productslistMains.get(position).getPrice())), productlistActivity.robotoRegular, CustomBackground.mBlackColor);
        }

        // The heart icon comes from the local wishlist store by SKU. If the lookup throws, the
        // icon is left as the recycled view had it.
        try {
            if (wishListService.checkWishListItem(productslistMains.get(position).getSku())) {
                holder.mWishlistImage.setImageResource(R.drawable.ic_wish_red_new);
            } else {
                holder.mWishlistImage.setImageResource(R.drawable.ic_wish_grey_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The image URL is AppConstants.mMediaUrl followed by the product's image path; the
        // placeholder shows while loading, and fit() scales the image to the view's measured size.
        Picasso.with(mContext)
                .load(AppConstants.mMediaUrl + productslistMains.get(position).getImageUrl())
                .placeholder(R.drawable.place_holder)
                .fit()
                .into(holder.mProductImage);
        // Stock dimming applies only to non-configurable products. Configurable ones are shown at
        // full alpha without the out-of-stock label.
        if (!productslistMains.get(position).getTypeId().equalsIgnoreCase("configurable")) {
            // Both the stock quantity and the stock status must be positive. Example: quantity 5
            // with status 0 dims the image to 0.2 alpha and shows the out-of-stock label.
            if (productslistMains.get(position).getCustomStockQty() > 0 && productslistMains.get(position).getCustomStockStatus() > 0) {
                holder.mProductImage.setAlpha(1f);
                holder.mOutOfStock.setVisibility(View.GONE);
            } else {
                holder.mProductImage.setAlpha(0.2f);
                holder.mOutOfStock.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mProductImage.setAlpha(1f);
            holder.mOutOfStock.setVisibility(View.GONE);
        }

        // The SKU is appended on every bind, including rebinds of the same position.
        sku.add(productslistMains.get(position).getSku());

        // The detail screen is chosen from the "product_detail_layout" preference, "1" to "5" each
        // mapping to one activity class. Any other value matches no branch and leaves the intent
        // null.
        holder.mListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = null;
                if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                    mIntent = new Intent(mContext, ProductdetailActivity.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                    mIntent = new Intent(mContext, ProductsDetailsSecond.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                    mIntent = new Intent(mContext, ProductsDetailsThird.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                    mIntent = new Intent(mContext, ProductsDetailsFourth.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                    mIntent = new Intent(mContext, ProductDetailsFifthActivity.class);
                }
                Log.e("product ", " sku  " + position + "   sku  " + productslistMains.get(position).getSku() + "   " + sku.get(0) + "    " + productslistMains.get(position).getSku());

                // With a non-empty list, the extras come from the product at the bound position;
                // the other branch uses the sku list and the displayed name instead.
                if (productslistMains.size() != 0) {
                    ProductsDetail productslist = productslistMains.get(position);
                    mIntent.putExtra("sku", productslist.getSku());
                    mIntent.putExtra("name", productslist.getName());
                } else {
                    mIntent.putExtra("sku", sku.get(position));
                    mIntent.putExtra("name", holder.mProductName.getText());
                }
                // mContext is the list activity itself (it is cast to ProductlistActivity), so the
                // detail screen starts on the same task without extra intent flags.
                mContext.startActivity(mIntent);
            }
        });
        if (mLayoutType == 2) {
            // Layout 2 has a single add-to-cart icon with no quantity stepper.
            holder.mAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Configurable products, and products whose checkoption is "1", are sent to
                    // the detail screen instead of being added, using the same preference-based
                    // screen choice and extras as the row click.
                    if (productslistMains.get(position).getTypeId().equals("configurable") || productslistMains.get(position).getcheckoption().equals("1")) {

                        Intent intent = null;
                        if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                            intent = new Intent(mContext, ProductdetailActivity.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                            intent = new Intent(mContext, ProductsDetailsSecond.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                            intent = new Intent(mContext, ProductsDetailsThird.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                            intent = new Intent(mContext, ProductsDetailsFourth.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                            intent = new Intent(mContext, ProductDetailsFifthActivity.class);
                        }
                        if (productslistMains.size() != 0) {
                            ProductsDetail productslist = productslistMains.get(position);
                            intent.putExtra("sku", productslist.getSku());
                            intent.putExtra("name", productslist.getName());
                        } else {
                            intent.putExtra("sku", sku.get(position));
                            intent.putExtra("name", holder.mProductName.getText());
                        }
                        mContext.startActivity(intent);

                    } else {
                        // Uses the same stock test as the image dimming above; an out-of-stock
                        // simple product shows the localized out-of-stock snackbar and nothing is
                        // added.
                        if (productslistMains.get(position).getCustomStockQty() > 0 && productslistMains.get(position).getCustomStockStatus() > 0) {
                            addTocartMethod(productslistMains.get(position).getSku(), productslistMains.get(position));
                        } else {
                            productlistActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.outOfStockText));
                        }
                    }
                }
            });
        } else if (mLayoutType == 3) {
            // A fresh list for this row; it replaces the shared field and is filled from the
            // product's options JSON.
            attributeList = new ArrayList<>();

            // The options text is parsed as a JSON array, and only the "values" of its first
            // element are read. From each value's "extension_attributes" it takes value_label and
            // value_sku, actual_price and value_price (each "0" when absent), and the "file" of
            // the first simple_product_image entry ("" when absent or empty).
            if (productslistMains.get(position).getOptions() != null && productslistMains.get(position).getOptions().trim().length() > 0) {
                try {
                    JSONArray mainJsonArray = new JSONArray(productslistMains.get(position).getOptions());
                    JSONObject mainJsonObject = mainJsonArray.getJSONObject(0);
                    JSONArray mainJsonArray1 = mainJsonObject.getJSONArray("values");
                    for (int k = 0; k < mainJsonArray1.length(); k++) {
                        JSONObject jsonObject = mainJsonArray1.getJSONObject(k);
                        AttributeValue attributeListValue = new AttributeValue();
                        JSONObject jsonObjectAtfrs = jsonObject.getJSONObject("extension_attributes");
                        attributeListValue.setLabel(jsonObjectAtfrs.getString("value_label"));
                        attributeListValue.setValue(jsonObjectAtfrs.getString("value_sku"));
                        if (jsonObjectAtfrs.has("actual_price")) {
                            attributeListValue.setPricevalue(jsonObjectAtfrs.getString("actual_price"));
                        } else {
                            attributeListValue.setPricevalue("0");
                        }

                        if (jsonObjectAtfrs.has("value_price")) {
                            attributeListValue.setOfferPricevalue(jsonObjectAtfrs.getString("value_price"));
                        } else {
                            attributeListValue.setOfferPricevalue("0");
                        }
                        String mImage = "";
                        if (jsonObjectAtfrs.has("simple_product_image")) {
                            JSONArray jsonArrayImage = jsonObjectAtfrs.getJSONArray("simple_product_image");
                            if (jsonArrayImage.length() > 0) {
                                JSONObject jsonObjectImage = jsonArrayImage.getJSONObject(0);
                                mImage = jsonObjectImage.getString("file");
                            }
                        }
                        attributeListValue.setImage(mImage);
                        attributeList.add(attributeListValue);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.mAttributeLayout1.setVisibility(View.VISIBLE);
                // Stored on the product so the spinner listener, the stepper buttons and the add
                // button can all read the variants later through getProductAttributeList.
                productslistMains.get(position).setProductAttributeList(attributeList);

                AttributesDropdownAdapter mAttributesAdapter = new AttributesDropdownAdapter(mContext, R.layout.spinner_layout,
                        productslistMains.get(position).getProductAttributeList());
                // Each spinner item corresponds to the attribute list entry at the same index,
                // which lets the handlers use getSelectedItemPosition as an index into that list.
                holder.mAttributeSpinner1.setAdapter(mAttributesAdapter);
            } else {
                // In a grid, keep the row aligned when the neighbouring item shows an attribute spinner
                if (mIsGrid) {
                    // Assumes two columns: an even position pairs with the next item and an odd
                    // position with the previous one. Example: item 4 has no options and item 5
                    // has some, so item 4's spinner frame becomes INVISIBLE and both cells keep
                    // the same height. An even last item with no right neighbour becomes GONE.
                    if (position % 2 == 0) {
                        if (position + 1 <= productslistMains.size() - 1) {
                            if (productslistMains.get(position + 1).getOptions() != null && !productslistMains.get(position + 1).getOptions().equals("")) {
                                holder.mAttributeLayout1.setVisibility(View.INVISIBLE);
                            } else {
                                holder.mAttributeLayout1.setVisibility(View.GONE);
                            }

                        } else {
                            holder.mAttributeLayout1.setVisibility(View.GONE);
                        }

                    } else {
                        if (position != 0) {
                            // An odd position always has a left neighbour at position - 1; that
                            // neighbour having non-empty options makes this cell's spinner frame
                            // INVISIBLE instead of GONE.
                            if (productslistMains.get(position - 1).getOptions() != null && !productslistMains.get(position - 1).getOptions().equals("")) {
                                holder.mAttributeLayout1.setVisibility(View.INVISIBLE);
                            } else {
                                holder.mAttributeLayout1.setVisibility(View.GONE);
                            }
                        } else {
                            holder.mAttributeLayout1.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // In a list each row stands alone, so a product without options simply drops
                    // its spinner frame.
                    holder.mAttributeLayout1.setVisibility(View.GONE);
                }
            }


            // Layout 3 overrides the description typeface set earlier with robotoRegular.
            holder.mQuantityNumber.setTypeface(productlistActivity.robotoLight);
            holder.mShortDescription.setTypeface(productlistActivity.robotoRegular);
            holder.mAddToCartText.setTypeface(productlistActivity.robotoLight);

            // The add button and the quantity stepper get the same cart-button background, and
            // both texts are drawn white on it.
            CustomBackground.setCartButtonBackgroundnew(holder.mCartAddLayout);
            CustomBackground.setCartButtonBackgroundnew(holder.mQuantityLayout);
            holder.mQuantityNumber.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            holder.mAddToCartText.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            holder.mAddToCartText.setText(AppConstants.getTextString(mContext, AppConstants.addText));
            holder.mAddToCartText.setAllCaps(true);

            try {
                // A non-null, non-empty result means the SKU has a row in the local quantity
                // table: the stored quantity of the first row is copied onto the product and the
                // stepper replaces the add button. Otherwise the add button is shown. The lookup
                // is repeated for each part of the check.
                if (quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()) != null && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()).isEmpty() && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()).equals("0")) {
                    quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku());
                    // The plus and minus handlers start from the product's quantity, so this copy
                    // is what makes them count from the stored cart amount.
                    productslistMains.get(position).setQuantity(Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity())));
                    holder.mCartAddLayout.setVisibility(View.GONE);
                    holder.mQuantityLayout.setVisibility(View.VISIBLE);
                    holder.mQuantityNumber.setText(String.valueOf(productslistMains.get(position).getQuantity()));
                } else {
                    holder.mCartAddLayout.setVisibility(View.VISIBLE);
                    holder.mQuantityLayout.setVisibility(View.GONE);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Selecting a variant repeats the cart lookup with that variant's SKU (its value
            // field), switches to the variant image when it has one, and shows the variant's own
            // prices.
            holder.mAttributeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    if (productslistMains.get(position).getProductAttributeList() != null && productslistMains.get(position).getProductAttributeList().size() > 0) {
                        try {
                            if (quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getProductAttributeList().get(i).getValue()) != null && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getProductAttributeList().get(i).getValue()).isEmpty() && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getProductAttributeList().get(i).getValue()).equals("0")) {
                                quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getProductAttributeList().get(i).getValue());
                                productslistMains.get(position).setQuantity(Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity())));
                                holder.mCartAddLayout.setVisibility(View.GONE);
                                holder.mQuantityLayout.setVisibility(View.VISIBLE);
                                holder.mQuantityNumber.setText(String.valueOf(productslistMains.get(position).getQuantity()));
                            } else {
                                holder.mCartAddLayout.setVisibility(View.VISIBLE);
                                holder.mQuantityLayout.setVisibility(View.GONE);
                            }


                            // A variant with a blank image file leaves the image already loaded
                            // for the row in place.
                            if (productslistMains.get(position).getProductAttributeList().get(i).getImage().trim().length() > 0) {
                                Picasso.with(mContext)
                                        .load(AppConstants.mMediaUrl + productslistMains.get(position).getProductAttributeList().get(i).getImage())
                                        .placeholder(R.drawable.place_holder)
                                        .fit()
                                        .into(holder.mProductImage);
                            }

                            // The discount view needs an offer price that is non-blank, not "0"
                            // and numerically different from the actual price. Example: actual
                            // "30" and offer "25" show 30 struck through and 25 in bold; actual
                            // "0" with offer "25" hides the struck view and shows 25; offer "0"
                            // goes to the else branch and shows 30 alone.
                            if (productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue() != null && productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue().trim().length() > 0 && !productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue().equals("0") && Double.parseDouble(productslistMains.get(position).getProductAttributeList().get(i).getPricevalue()) != Double.parseDouble(productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue())) {
                                holder.mSpecialPrice.setPaintFlags(holder.mSpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                if (Double.parseDouble(productslistMains.get(position).getProductAttributeList().get(i).getPricevalue()) != 0.0) {
                                    holder.mSpecialPrice.setVisibility(View.VISIBLE);
                                } else {
                                    holder.mSpecialPrice.setVisibility(View.GONE);
                                }
                                CustomBackground.setTextPropertyWithColor(holder.mSpecialPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(productslistMains.get(position).getProductAttributeList().get(i).getPricevalue()))), productlistActivity.robotoRegular, CustomBackground.mNormalGray);
                                // The offer price is shown in bold black here, not in the red used
                                // for the product-level discount above; the fallback to "0" in the
                                // ternary is already excluded by the branch condition.
                                CustomBackground.setTextPropertyWithColor(holder.mPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble((productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue() != null && productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue().trim().length() > 0) ? productslistMains.get(position).getProductAttributeList().get(i).getOfferPricevalue() : "0"))), productlistActivity.robotoBold, CustomBackground.mBlackColor);
                            } else {
                                holder.mSpecialPrice.setVisibility(View.GONE);
                                CustomBackground.setTextPropertyWithColor(holder.mPrice, (currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f", Double.parseDouble(productslistMains.get(position).getProductAttributeList().get(i).getPricevalue()))), productlistActivity.robotoBold, CustomBackground.mBlackColor);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The cart area and both stepper icons are made visible in every layout-3 bind; which
            // of the add button and the stepper shows was decided by the cart lookup above.
            holder.mAddToCartLayout.setVisibility(View.VISIBLE);
            holder.mQuantityMinus.setVisibility(View.VISIBLE);
            holder.mQuantityPlus.setVisibility(View.VISIBLE);

            CustomBackground.setSpinnerFrameProperties(holder.mAttributeLayout1);
            CustomBackground.setSpinnerFrameProperties(holder.mAttributeLayout2);
            // finalMCount is the shared mCount array, which layout-3 binds never replace, so every
            // layout-3 row uses the same slot. Each handler first reloads the slot from its own
            // product's quantity, so the value only carries within one click.
            final int[] finalMCount = mCount;
            holder.mQuantityPlus.setTag(position);
            holder.mQuantityPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the product quantity is 2, so the product becomes 3 and one more
                    // unit is added. A configurable product with options adds the SKU of the
                    // variant currently selected in the spinner; any other product adds its own
                    // SKU.
                    finalMCount[0] = productslistMains.get(position).getQuantity();

                    finalMCount[0] = finalMCount[0] + 1;
                    productslistMains.get(position).setQuantity(finalMCount[0]);
                    mQuantityCount = finalMCount[0];

                    if (productslistMains.get(position).getTypeId().equals("configurable") && productslistMains.get(position).getOptions() != null && productslistMains.get(position).getOptions().trim().length() > 0) {
                        // addTocartMethod sends a quantity of 1 to the cart controller, so each
                        // plus click adds a single unit rather than sending the new total.
                        addTocartMethod(productslistMains.get(position).getProductAttributeList().get(holder.mAttributeSpinner1.getSelectedItemPosition()).getValue(), productslistMains.get(position));
                    } else {
                        addTocartMethod(productslistMains.get(position).getSku(), productslistMains.get(position));
                    }
                }
            });
            holder.mQuantityMinus.setTag(position);
            holder.mQuantityMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cart row is found by the same SKU rule as the plus handler. Example:
                    // quantity 3 calls removeCartItem with the item id and 2; quantity 1 deletes
                    // the cart item and puts 1 back on the product, so a later add starts from 1;
                    // quantity 0 does nothing.
                    finalMCount[0] = productslistMains.get(position).getQuantity();
                    try {
                        if (productslistMains.get(position).getTypeId().equals("configurable") && productslistMains.get(position).getOptions() != null && productslistMains.get(position).getOptions().trim().length() > 0) {
                            quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getProductAttributeList().get(holder.mAttributeSpinner1.getSelectedItemPosition()).getValue());
                        } else {
                            quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku());
                        }
                        // The item id is converted to int through its string form. An empty lookup
                        // result makes get(0) throw, and the broad catch below turns that click
                        // into a no-op.
                        int[] item = {Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getItem_id()))};

                        if (finalMCount[0] != 0) {
                            finalMCount[0] = finalMCount[0] - 1;
                            if (finalMCount[0] == 0) {
                                finalMCount[0] = finalMCount[0] + 1;
                                productlistActivity.iOSProgressShow();
                                productslistMains.get(position).setQuantity(finalMCount[0]);
                                myCartController.deleteCartItems(quantityUpdateModels.get(0).getItem_id());
                            } else {
                                productlistActivity.iOSProgressShow();
                                productslistMains.get(position).setQuantity(finalMCount[0]);
                                myCartController.removeCartItem(item[0], finalMCount[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Three cases. A configurable product without options, or a simple product whose
            // checkoption is "1", opens the detail screen. A configurable product with options
            // switches straight to the stepper at 1 and adds the selected variant. Anything else
            // is added with its own SKU after the stock test.
            holder.mCartAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("product", "options  " + productslistMains.get(position).getOptions());
                    if ((productslistMains.get(position).getTypeId().equals("configurable") && (productslistMains.get(position).getOptions() == null || productslistMains.get(position).getOptions().equals(""))) || (productslistMains.get(position).getTypeId().equals("simple") && productslistMains.get(position).getcheckoption().equals("1"))) {
                        Intent mIntent = null;
                        if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                            mIntent = new Intent(mContext, ProductdetailActivity.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                            mIntent = new Intent(mContext, ProductsDetailsSecond.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                            mIntent = new Intent(mContext, ProductsDetailsThird.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                            mIntent = new Intent(mContext, ProductsDetailsFourth.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                            mIntent = new Intent(mContext, ProductDetailsFifthActivity.class);
                        }
                        if (productslistMains.size() != 0) {
                            ProductsDetail productslist = productslistMains.get(position);
                            mIntent.putExtra("sku", productslist.getSku());
                            mIntent.putExtra("name", productslist.getName());
                        } else {
                            mIntent.putExtra("sku", sku.get(position));
                            mIntent.putExtra("name", holder.mProductName.getText());
                        }
                        mContext.startActivity(mIntent);
                    } else if (productslistMains.get(position).getTypeId().equals("configurable") && productslistMains.get(position).getOptions() != null && productslistMains.get(position).getOptions().trim().length() > 0) {
                        // The stepper is shown and set to 1 before addTocartMethod runs, and this
                        // branch performs no stock test.
                        holder.mCartAddLayout.setVisibility(View.GONE);
                        holder.mQuantityLayout.setVisibility(View.VISIBLE);
                        productslistMains.get(position).setQuantity(1);
                        holder.mQuantityNumber.setText("" + productslistMains.get(position).getQuantity());
                        addTocartMethod(productslistMains.get(position).getProductAttributeList().get(holder.mAttributeSpinner1.getSelectedItemPosition()).getValue(), productslistMains.get(position));
                    } else {
                        if (productslistMains.get(position).getCustomStockQty() > 0 && productslistMains.get(position).getCustomStockStatus() > 0) {
                            productslistMains.get(position).setQuantity(1);
                            addTocartMethod(productslistMains.get(position).getSku(), productslistMains.get(position));
                        } else {
                            productlistActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.outOfStockText));
                        }
                    }
                }
            });
        } else if (mLayoutType == 4) {
            // Layout 4 uses text plus and minus controls with no attribute spinner, and it keeps
            // each row's count in its own array instead of on the product.
            holder.mQuantityNumber.setTypeface(productlistActivity.robotoLight);
            holder.mShortDescription.setTypeface(productlistActivity.proximanovaAltRegular);
            holder.mAddToCartText.setTypeface(productlistActivity.robotoLight);
            holder.mAddToCartText.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            holder.mAddToCartText.setText(AppConstants.getTextString(mContext, AppConstants.addCartText));
            holder.mAddToCartText.setAllCaps(true);

            CustomBackground.setRoundButtonBackground(holder.mQuantityNumber);
            CustomBackground.setRoundButtonBackground1(holder.mQuantityMinusText);
            CustomBackground.setRoundButtonBackground1(holder.mQuantityPlusText);
            holder.mQuantityNumber.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            try {
                quantityUpdateService.retrieveData();
                // Same cart test as layout 3. Example: a stored quantity of 3 builds the array {3}
                // for this row and shows "3"; a SKU not in the table builds {1}, shows "1" and
                // keeps the add button visible.
                if (quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()) != null && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()).isEmpty() && !quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku()).equals("0")) {
                    quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku());
                    int[] quatity = {Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getQuantity()))};
                    // mCount is repointed to this row's new array so the handlers created below
                    // capture it; later binds replace the field again without affecting this row's
                    // array.
                    mCount = quatity;
                    holder.mCartAddLayout.setVisibility(View.GONE);
                    holder.mQuantityLayout.setVisibility(View.VISIBLE);
                    holder.mQuantityNumber.setText(String.valueOf(quantityUpdateModels.get(0).getQuantity()));
                } else {
                    holder.mCartAddLayout.setVisibility(View.VISIBLE);
                    holder.mQuantityLayout.setVisibility(View.GONE);
                    int[] quantity = {Integer.parseInt(String.valueOf(1))};
                    mCount = quantity;
                    holder.mQuantityNumber.setText("" + 1);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }

            holder.mAddToCartLayout.setVisibility(View.VISIBLE);
            holder.mQuantityMinusText.setVisibility(View.VISIBLE);
            holder.mQuantityPlusText.setVisibility(View.VISIBLE);


            // Layout 4 uses setCartButtonBackground rather than the setCartButtonBackgroundnew
            // used by layout 3, and it styles only the add button.
            CustomBackground.setCartButtonBackground(holder.mCartAddLayout);

            // Captured once per bind, so these handlers share the count with each other but not
            // with other rows, and they never reload it from the product.
            final int[] finalMCount1 = mCount;
            holder.mQuantityPlusText.setTag(position);
            holder.mQuantityPlusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: count 3 becomes 4 and one unit of the product's own SKU is added;
                    // layout 4 never adds a variant SKU.
                    finalMCount1[0] = finalMCount1[0] + 1;
                    mQuantityCount = finalMCount1[0];
                    addTocartMethod(productslistMains.get(position).getSku(), productslistMains.get(position));
                }
            });
            holder.mQuantityMinusText.setTag(position);
            // The cart row is looked up again on each click. Example: count 4 calls removeCartItem
            // with the item id and 3; count 1 deletes the item and resets the count to 1; an empty
            // lookup throws inside the try and nothing changes.
            holder.mQuantityMinusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        quantityUpdateModels = quantityUpdateService.retrieveBySKU(mContext, productslistMains.get(position).getSku());
                        int[] item = {Integer.parseInt(String.valueOf(quantityUpdateModels.get(0).getItem_id()))};

                        if (finalMCount1[0] != 0) {
                            finalMCount1[0] = finalMCount1[0] - 1;
                            if (finalMCount1[0] == 0) {
                                finalMCount1[0] = finalMCount1[0] + 1;
                                productlistActivity.iOSProgressShow();
                                myCartController.deleteCartItems(quantityUpdateModels.get(0).getItem_id());
                            } else {
                                productlistActivity.iOSProgressShow();
                                myCartController.removeCartItem(item[0], finalMCount1[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            holder.mCartAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Configurable products, and products whose checkoption is "1", open the
                    // detail screen; other products are added only when both stock values are
                    // positive, otherwise the out-of-stock snackbar shows.
                    if (productslistMains.get(position).getTypeId().equals("configurable") || productslistMains.get(position).getcheckoption().equals("1")) {
                        Intent mIntent = null;
                        if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                            mIntent = new Intent(mContext, ProductdetailActivity.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                            mIntent = new Intent(mContext, ProductsDetailsSecond.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                            mIntent = new Intent(mContext, ProductsDetailsThird.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                            mIntent = new Intent(mContext, ProductsDetailsFourth.class);
                        } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                            mIntent = new Intent(mContext, ProductDetailsFifthActivity.class);
                        }
                        if (productslistMains.size() != 0) {
                            ProductsDetail productslist = productslistMains.get(position);
                            mIntent.putExtra("sku", productslist.getSku());
                            mIntent.putExtra("name", productslist.getName());
                        } else {
                            mIntent.putExtra("sku", sku.get(position));
                            mIntent.putExtra("name", holder.mProductName.getText());
                        }
                        mContext.startActivity(mIntent);
                    } else {
                        if (productslistMains.get(position).getCustomStockQty() > 0 && productslistMains.get(position).getCustomStockStatus() > 0) {
                            addTocartMethod(productslistMains.get(position).getSku(), productslistMains.get(position));
                        } else {
                            productlistActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.outOfStockText));
                        }
                    }

                }
            });

        }

        // A stored "customer_token" of "empty" means no signed-in customer: the click sets
        // "inner_login" to true and opens AccountActivity. Otherwise the click toggles the item,
        // adding it through ProductsController when the local store lacks the SKU, or removing it
        // by its stored wishlist id. A null id does nothing, and this handler does not change the
        // icon.
        holder.mWishlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!SharedPreference.getInstance().getString(mContext, "customer_token").equals("empty")) {
                    boolean wishListItem = false;
                    try {
                        if (wishListService.checkWishListItem(productslistMains.get(position).getSku())) {
                            wishListItem = true;
                        } else {
                            wishListItem = false;
                        }
                        if (!wishListItem) {
                            productlistActivity.iOSProgressShow();
                            productsController.addWishlist(productslistMains.get(position).getSku());
                        } else {
                            String wishlistId = wishListService.retrieveSingleItemId(productslistMains.get(position).getSku());
                            if (wishlistId != null) {
                                productlistActivity.iOSProgressShow();
                                productsController.removeWishlist(wishlistId);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    SharedPreference.getInstance().saveBoolean(mContext, "inner_login", true);
                    mContext.startActivity(new Intent(mContext, AccountActivity.class));
                }

            }
        });
    }

    /**
     * Shows the progress indicator, then records an image for the cart under the key
     * AppConstants.baseString(name), inserting it only when no image is stored under that key yet,
     * and finally adds one unit of sku through the cart controller. The image uses the product's
     * URL and name even when sku is a variant SKU. An image-store error is caught and does not
     * prevent the add.
     */
    private void addTocartMethod(final String sku, ProductsDetail productslist) {

        List<CartImageModel> cartImagess = new ArrayList<CartImageModel>();
        productlistActivity.iOSProgressShow();
        CartImageModel cartImage = new CartImageModel();
        cartImage.setProductId(AppConstants.baseString(productslist.getName()));
        cartImage.setSku(sku);
        cartImage.setUrl(AppConstants.mMediaUrl + productslist.getImageUrl());
        cartImagess.add(cartImage);

        try {
            String mCheckImage = cartImageService.retrieveImageByName(AppConstants.baseString(productslist.getName()));
            if (mCheckImage == null || mCheckImage.trim().length() == 0) {
                cartImageService.insertCartImages(cartImagess);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        myCartController.addToCart(sku, 1);
    }

    /**
     * Reads the size live from the referenced list, so changes to that list show up after the
     * adapter is notified.
     */
    @Override
    public int getItemCount() {
        return this.productslistMains.size();
    }


    /**
     * Inner class so the constructor can read the adapter's mLayoutType. Views a layout family
     * does not use are never looked up and stay null, which is why onBindViewHolder guards each
     * layout's views by the same mLayoutType test.
     */
    public class ProductListViewHolder extends RecyclerViewHolders {

        public ImageView mProductImage;
        public PlaceholderTextView mProductName;
        public PlaceholderTextView mPrice;
        public PlaceholderTextView mSpecialPrice;
        public ImageView mWishlistImage;
        public PlaceholderTextView mOutOfStock;
        public RelativeLayout mListMainlayout;
        public PlaceholderTextView mShortDescription;
        public ImageView mAddToCart;
        public ImageView mProductLabel1;
        public ImageView mProductLabel2;
        public ImageView mProductLabel3;
        public ImageView mProductLabel4;
        public View mWishListView;
        public PlaceholderTextView mAddToCartText;
        public ImageView mQuantityMinus;
        public ImageView mQuantityPlus;
        public PlaceholderTextView mQuantityNumber;
        /**
         * Quantity stepper container; bind code shows either it or mCartAddLayout, never both.
         */
        private LinearLayout mQuantityLayout;
        public RelativeLayout mAddToCartLayout;
        /**
         * Add-to-cart button container, toggled opposite to mQuantityLayout and given the click
         * handler that first adds the product.
         */
        private LinearLayout mCartAddLayout;
        private LinearLayout mAttributeLayout;
        public RecyclerView mAttributeList;
        /**
         * Frame around the first spinner; its visibility carries the grid alignment rule in layout
         * 3.
         */
        public FrameLayout mAttributeLayout1;
        public FrameLayout mAttributeLayout2;
        /**
         * Lists the parsed variants; its selected position indexes the product's attribute list
         * when adding or removing.
         */
        public Spinner mAttributeSpinner1;
        public Spinner mAttributeSpinner2;
        public ImageView mSpinnerImage;
        public PlaceholderTextView mQuantityMinusText;
        public PlaceholderTextView mQuantityPlusText;

        public ProductListViewHolder(View itemView) {
            super(itemView);

            // These seven views are looked up in every layout family, so the common bind code can
            // use them without a layout check.
            mProductImage = (ImageView) itemView.findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView) itemView.findViewById(R.id.product_name);
            mPrice = (PlaceholderTextView) itemView.findViewById(R.id.price);
            mSpecialPrice = (PlaceholderTextView) itemView.findViewById(R.id.spl_price);
            mWishlistImage = (ImageView) itemView.findViewById(R.id.wishlist_image);
            mOutOfStock = (PlaceholderTextView) itemView.findViewById(R.id.out_of_stock);
            mListMainlayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);


            // Layout 2 adds the description, the add-to-cart icon, the label images and the
            // wishlist divider.
            if (mLayoutType == 2) {
                mShortDescription = (PlaceholderTextView) itemView.findViewById(R.id.product_short_description);
                mAddToCart = (ImageView) itemView.findViewById(R.id.add_to_cart);
                mProductLabel1 = (ImageView) itemView.findViewById(R.id.product_label_first);
                mProductLabel2 = (ImageView) itemView.findViewById(R.id.product_label_second);
                mProductLabel3 = (ImageView) itemView.findViewById(R.id.product_label_third);
                mProductLabel4 = (ImageView) itemView.findViewById(R.id.product_label_four);
                mWishListView = (View) itemView.findViewById(R.id.wishlist_line);
            } else if (mLayoutType == 3) {
                // Layout 3 adds the icon stepper, the add and quantity containers and the
                // attribute frames and spinners used by the options code.
                mAddToCartText = (PlaceholderTextView) itemView.findViewById(R.id.add_to_cart_text);
                mShortDescription = (PlaceholderTextView) itemView.findViewById(R.id.product_short_description);
                mQuantityMinus = (ImageView) itemView.findViewById(R.id.quantity_minus);
                mQuantityPlus = (ImageView) itemView.findViewById(R.id.quantity_plus);
                mQuantityNumber = (PlaceholderTextView) itemView.findViewById(R.id.quantity_text);
                mAddToCart = (ImageView) itemView.findViewById(R.id.add_to_cart);
                mQuantityLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout);
                mAddToCartLayout = (RelativeLayout) itemView.findViewById(R.id.addToCart_layout);
                mCartAddLayout = (LinearLayout) itemView.findViewById(R.id.cart_layout);
                mAttributeLayout = (LinearLayout) itemView.findViewById(R.id.attributes_layout);
                mAttributeList = (RecyclerView) itemView.findViewById(R.id.attributes_list);
                mAttributeLayout1 = (FrameLayout) itemView.findViewById(R.id.attribute1_layout);
                mAttributeLayout2 = (FrameLayout) itemView.findViewById(R.id.attribute2_layout);
                mAttributeSpinner1 = (Spinner) itemView.findViewById(R.id.attribute1_spinner);
                mAttributeSpinner2 = (Spinner) itemView.findViewById(R.id.attribute2_spinner);
            } else if (mLayoutType == 4) {
                // Layout 4 adds the text stepper and the cart containers but no frames or
                // spinners, so its bind code never touches them.
                mAddToCartText = (PlaceholderTextView) itemView.findViewById(R.id.add_to_cart_text);
                mShortDescription = (PlaceholderTextView) itemView.findViewById(R.id.product_short_description);
                mQuantityMinusText = (PlaceholderTextView) itemView.findViewById(R.id.quantity_minus_text);
                mQuantityPlusText = (PlaceholderTextView) itemView.findViewById(R.id.quantity_plus_text);
                mQuantityNumber = (PlaceholderTextView) itemView.findViewById(R.id.quantity_text);
                mAddToCart = (ImageView) itemView.findViewById(R.id.add_to_cart);
                mQuantityLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout);
                mAddToCartLayout = (RelativeLayout) itemView.findViewById(R.id.addToCart_layout);
                mCartAddLayout = (LinearLayout) itemView.findViewById(R.id.cart_layout);
                mAttributeLayout = (LinearLayout) itemView.findViewById(R.id.attributes_layout);
                mAttributeList = (RecyclerView) itemView.findViewById(R.id.attributes_list);
            }

        }
    }
}
