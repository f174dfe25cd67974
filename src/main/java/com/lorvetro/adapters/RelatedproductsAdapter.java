/*
 * Binds a list of product links into a RecyclerView using one of four row layouts, fixed by an
 * integer type given at construction. onCreateViewHolder inflates the layout for that type, and
 * the holder looks up the views that layout provides. onBindViewHolder fills in the name, prices,
 * image, wishlist icon and stock state, then attaches click handlers. These handlers either open a
 * product detail screen chosen by the "product_detail_layout" preference or add the product to the
 * cart through addTocartMethod. The context must be a ProductdetailActivity, whose fonts, progress
 * display and snack bar are used while binding and adding. Wishlist toggles are handed to the
 * owning fragment.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.CartImageService;
import com.lorvetro.database.WishListService;
import com.lorvetro.fragments.RelatedproductsFragment;
import com.lorvetro.model.cartModel.CartImageModel;
import com.lorvetro.model.productModel.CustomProductLinks;
import com.lorvetro.model.productModel.MediaGalleryEntry;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.MyCartActivity;
import com.lorvetro.view.ProductDetailsFifthActivity;
import com.lorvetro.view.ProductdetailActivity;
import com.lorvetro.view.ProductsDetailsFourth;
import com.lorvetro.view.ProductsDetailsSecond;
import com.lorvetro.view.ProductsDetailsThird;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelatedproductsAdapter extends RecyclerView.Adapter<RelatedproductsAdapter.ProductListViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list; getItemCount and
     * every bind read from it by position.
     */
    private List<CustomProductLinks> mProductsDetails = new ArrayList<>();
    private Context mContext;
    /**
     * Values 1 to 4 choose the inflated row layout, which views the holder looks up, and which
     * click handlers onBindViewHolder attaches.
     */
    private int mLayoutType;
    private RelatedproductsFragment relatedFragment;
    /**
     * Assigned in onCreateViewHolder by casting mContext, so it is null until the first holder is
     * created.
     */
    private ProductdetailActivity productdetailActivity;
    /**
     * Holds the product last bound or clicked; addTocartMethod reads its media gallery for the
     * cart image, so each caller sets it to the product being added before the call.
     */
    private CustomProductLinks productsDetail;
    private WishListService wishListService;
    /**
     * Re-read from shared preferences on every bind and prepended to both the regular and the
     * special price.
     */
    private String currenySymbol;
    private String mWishListStatus;
    /**
     * The controllers and the cart image service are created in onCreateViewHolder rather than in
     * the constructor, so they exist only once a holder has been made.
     */
    private MyCartController myCartController;
    private CartImageService cartImageService;
    /**
     * mQuantityCount receives the row counter each time a plus control is tapped in layouts 3 and
     * 4.
     */
    private int mQuantityCount,mOutOfStock;
    private ProductsController productsController;

    /**
     * Keeps the caller's list by reference, so later changes to it are seen on the next bind; the
     * wishlist service is created here because every bind queries it.
     */
    public RelatedproductsAdapter(Context context, List<CustomProductLinks> productsDetailsList, int layoutType, RelatedproductsFragment relatedFragment) {
        this.mContext = context;
        this.mProductsDetails = productsDetailsList;
        this.mLayoutType = layoutType;
        wishListService = new WishListService(mContext);
        this.relatedFragment = relatedFragment;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = null;
        // A context that is not a ProductdetailActivity makes this cast throw ClassCastException.
        productdetailActivity = (ProductdetailActivity) mContext;
        // Each new holder replaces these instances, so click handlers always use the most recently
        // created ones.
        myCartController = new MyCartController(mContext);
        cartImageService = new CartImageService(mContext);
        productsController = new ProductsController(mContext);
        // Each layout type maps to its own grid row layout, and the holder constructor then looks
        // up the views that this layout is expected to contain.
        if (mLayoutType == 1) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_first_adapter, null);
        } else if (mLayoutType == 2) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_second_adapter, null);
        } else if (mLayoutType == 3) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_third_adapter, null);
        } else if (mLayoutType == 4) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_four_adapter, null);
        }
        ProductListViewHolder productListViewHolder = new ProductListViewHolder(layoutView);
        return productListViewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {
        // Stored in the shared field, not a local, so the layout 2 to 4 handlers and
        // addTocartMethod can work on the current product.
        productsDetail = mProductsDetails.get(position);
        // A symbol of "$" and a price of 25 render as "$ 25" on the line below.
        currenySymbol =  SharedPreference.getInstance().getString(mContext, "currency_symbol");
        mWishListStatus = SharedPreference.getInstance().getString(mContext, "wish_red_status");
        CustomBackground.setTextPropertyWithColor(holder.mProductName, productsDetail.getName(), productdetailActivity.robotoRegular, CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(holder.mPrice, currenySymbol + " " + productsDetail.getPrice(), productdetailActivity.robotoMedium, CustomBackground.mGrayColor);
        // Layout 1 has no short description, and the holder only looks that view up for types 2 to
        // 4. Html.fromHtml turns the HTML description into plain display text.
        if (mLayoutType != 1) {
            CustomBackground.setTextPropertyWithColor(holder.mShortDescription, Html.fromHtml(productsDetail.getDescription()).toString(), productdetailActivity.robotoLight, CustomBackground.mGrayColor);
        }
        // With a non-empty special price, the regular price is struck through and the special
        // price is shown beside it. For example, a regular price of 30 and a special price of 25
        // show "$ 30" struck through and "$ 25".
        if (productsDetail.getSpecialPrice() != null && !productsDetail.getSpecialPrice().isEmpty()) {
            holder.mPrice.setPaintFlags(holder.mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            CustomBackground.setTextPropertyWithColor(holder.mSpecialPrice, currenySymbol + " " + productsDetail.getSpecialPrice(), productdetailActivity.robotoRegular, CustomBackground.mDKGrayColor);
            holder.mSpecialPrice.setVisibility(View.VISIBLE);
        } else {
            // The strikethrough flag must be cleared explicitly because holders are recycled, and
            // a row last used for a discounted product would otherwise keep it. INVISIBLE, rather
            // than GONE, keeps the special price space so the row layout does not shift.
            holder.mPrice.setPaintFlags(holder.mPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mSpecialPrice.setVisibility(View.INVISIBLE);
        }
        // An empty file name leaves only the base media URL, and Picasso shows the placeholder
        // drawable while that request is handled.
        String mediaFile = "";
        if (productsDetail.getMediaGalleryEntries() != null && productsDetail.getMediaGalleryEntries().size() > 0) {
            mediaFile = ((MediaGalleryEntry) productsDetail.getMediaGalleryEntries().get(0)).getFile();
        }
        // Wishlist membership is checked by SKU. If the lookup throws, the exception is only
        // printed and the icon keeps whatever image the recycled holder last had.
        try {
            if (wishListService.checkWishListItem(mProductsDetails.get(position).getSku())) {
                holder.mWishlistImage.setImageResource(R.drawable.wish_red);
            }else {
                holder.mWishlistImage.setImageResource(R.drawable.wish_gray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Picasso.with(mContext).load(AppConstants.mMediaUrl + mediaFile).placeholder(R.drawable.place_holder).fit().into(holder.mProductImage);
        // Status 1 counts as available and shows the image at full opacity. Any other status dims
        // the image to 20% and shows the out-of-stock label; the add-to-cart handlers check the
        // same value.
        if (productsDetail.getStatus() == 1) {
            holder.mProductImage.setAlpha((float) 1.0);
            holder.mOutOfStock.setVisibility(View.GONE);
        } else {
            holder.mProductImage.setAlpha((float) 0.2);
            holder.mOutOfStock.setVisibility(View.VISIBLE);
        }
        // Tapping the whole row opens the detail screen named by the "product_detail_layout"
        // preference, "1" to "5", passing the product's SKU and name as extras.
        holder.mListMainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, and every bind attaches fresh
                // listeners, so this always refers to the row's latest bind.
                CustomProductLinks links = mProductsDetails.get(position);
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
                intent.putExtra("sku", links.getSku());
                intent.putExtra("name", links.getName());
                mContext.startActivity(intent);
            }
        });

        // In layout 2 the cart icon sends configurable products to the detail screen instead of
        // adding them directly. Any other type is added with quantity 1.
        if (mLayoutType == 2) {
            holder.mAddToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reading the product here points the shared field at this row again,
                    // because later binds may have changed it.
                    productsDetail = mProductsDetails.get(position);
                    if (productsDetail.getTypeId().equals("configurable")) {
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
                        CustomProductLinks links = mProductsDetails.get(position);
                        intent.putExtra("sku", links.getSku());
                        intent.putExtra("name", links.getName());
                        mContext.startActivity(intent);
                    } else {
                        // addTocartMethod takes the image from productsDetail, which was set to
                        // this same product a few lines above.
                        addTocartMethod(productsDetail.getSku(), productsDetail);
                    }
                }
            });
        } else if (mLayoutType == 3) {
            // Layout 3 starts with the add-to-cart block visible and the quantity block hidden.
            // Adding a simple product swaps these blocks, and the plus control then adds one more
            // unit per tap.
            holder.mQuantityNumber.setTypeface(productdetailActivity.robotoLight);
            holder.mShortDescription.setTypeface(productdetailActivity.robotoRegular);
            holder.mAddToCartText.setTypeface(productdetailActivity.robotoLight);
            holder.mAddToCartText.setTextColor(Color.parseColor(CustomBackground.mThemeColor));
            // A one-element array lets the anonymous listener change the counter, since captured
            // locals must be effectively final. It restarts at 1 on every bind, so a recycled row
            // does not carry over another product's count.
            final int mCount[] = new int[]{1};
            // Visibility is reset on each bind so a recycled holder whose blocks were swapped by
            // an earlier add shows the add-to-cart block again.
            holder.mCartAddLayout.setVisibility(View.VISIBLE);
            holder.mQuantityLayout.setVisibility(View.GONE);
            holder.mAddToCartLayout.setVisibility(View.VISIBLE);
            holder.mQuantityMinus.setVisibility(View.VISIBLE);
            holder.mQuantityNumber.setVisibility(View.VISIBLE);
            holder.mQuantityPlus.setVisibility(View.VISIBLE);
            holder.mQuantityPlus.setTag(position);
            // Each tap raises the displayed count and calls addTocartMethod, which adds quantity
            // 1. Starting from 1, two taps show 3 and send two separate add requests.
            holder.mQuantityPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    mCount[0]++;
                    mQuantityCount = mCount[0];
                    addTocartMethod(productsDetail.getSku(), productsDetail);
                    holder.mQuantityNumber.setText(String.valueOf(mCount[0]));
                }
            });
            holder.mQuantityMinus.setTag(position);
            CustomBackground.setBackgroundRedWhiteCombination(holder.mCartAddLayout);
            // The minus control opens the cart screen rather than changing the count.
            holder.mQuantityMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    mContext.startActivity(new Intent(mContext, MyCartActivity.class));
                }
            });
            // Available products are handled in one of two ways. Configurable products open the
            // detail screen; others switch to the quantity block and are added once. Unavailable
            // products only get an out-of-stock snack bar.
            holder.mCartAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    if (productsDetail.getStatus() == 1) {
                        if (productsDetail.getTypeId().equals("configurable")) {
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
                            CustomProductLinks links = mProductsDetails.get(position);
                            intent.putExtra("sku", links.getSku());
                            intent.putExtra("name", links.getName());
                            mContext.startActivity(intent);
                        } else {
                            holder.mCartAddLayout.setVisibility(View.GONE);
                            holder.mQuantityLayout.setVisibility(View.VISIBLE);
                            addTocartMethod(productsDetail.getSku(), productsDetail);
                        }
                    } else {
                        productdetailActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.outOfStockText));
                    }
                }
            });
        } else if (mLayoutType == 4) {
            // Layout 4 follows the same flow as layout 3, but uses text plus/minus controls with
            // round backgrounds, white label text and a bordered add block.
            holder.mQuantityNumber.setTypeface(productdetailActivity.robotoLight);
            holder.mShortDescription.setTypeface(productdetailActivity.robotoRegular);
            holder.mAddToCartText.setTypeface(productdetailActivity.robotoLight);
            holder.mAddToCartText.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            holder.mAddToCartText.setText(AppConstants.getTextString(mContext, AppConstants.addCartText));
            holder.mAddToCartText.setAllCaps(true);
            CustomBackground.setRoundButtonBackground(holder.mQuantityNumber);
            CustomBackground.setRoundButtonBackground1(holder.mQuantityMinusText);
            CustomBackground.setRoundButtonBackground1(holder.mQuantityPlusText);
            holder.mQuantityNumber.setTextColor(Color.parseColor(CustomBackground.mWhiteColor));
            // This is a separate counter per bind with the same reset-to-1 behaviour as in layout
            // 3.
            final int mCount[] = new int[]{1};
            holder.mCartAddLayout.setVisibility(View.VISIBLE);
            holder.mQuantityLayout.setVisibility(View.GONE);
            holder.mAddToCartLayout.setVisibility(View.VISIBLE);
            holder.mQuantityMinusText.setVisibility(View.VISIBLE);
            holder.mQuantityNumber.setVisibility(View.VISIBLE);
            holder.mQuantityPlusText.setVisibility(View.VISIBLE);
            CustomBackground.setBackgroundTextBoarder(holder.mCartAddLayout);
            holder.mQuantityPlusText.setTag(position);
            // Like layout 3's plus, each tap adds one unit to the cart and shows the incremented
            // count.
            holder.mQuantityPlusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    mCount[0]++;
                    mQuantityCount = mCount[0];
                    addTocartMethod(productsDetail.getSku(), productsDetail);
                    holder.mQuantityNumber.setText(String.valueOf(mCount[0]));
                }
            });
            holder.mQuantityMinusText.setTag(position);
            holder.mQuantityMinusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    mContext.startActivity(new Intent(mContext,MyCartActivity.class));
                }
            });
            // This mirrors layout 3's add handler: it checks status, sends configurable products
            // to the detail screen, and otherwise swaps to the quantity block and adds one unit.
            holder.mCartAddLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productsDetail = mProductsDetails.get(position);
                    if (productsDetail.getStatus() == 1) {
                        if (productsDetail.getTypeId().equals("configurable")) {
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
                            CustomProductLinks links = mProductsDetails.get(position);
                            intent.putExtra("sku", links.getSku());
                            intent.putExtra("name", links.getName());
                            mContext.startActivity(intent);
                        } else {
                            holder.mCartAddLayout.setVisibility(View.GONE);
                            holder.mQuantityLayout.setVisibility(View.VISIBLE);
                            addTocartMethod(productsDetail.getSku(), productsDetail);
                        }
                    } else {
                        productdetailActivity.snackBar(AppConstants.getTextString(mContext, AppConstants.outOfStockText));
                    }
                }
            });
        }
        // The wishlist toggle is delegated to the fragment by SKU. The adapter does not change the
        // icon here; it is redrawn from WishListService on the next bind.
        holder.mWishlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relatedFragment.addRemoveWishList(mProductsDetails.get(position).getSku());
            }
        });
    }

    /**
     * Shows the activity's progress display and records a cart image entry built from the
     * product's name, SKU and first gallery image URL. It then asks MyCartController to add one
     * unit of the SKU. Any failure while storing the image entry is only printed, and the cart add
     * still runs. The image comes from productsDetail rather than links, which every caller sets
     * to the same product first.
     */
    private void addTocartMethod(String sku, CustomProductLinks links) {
        List<CartImageModel> cartImageModelSList = new ArrayList<>();
        productdetailActivity.iOSProgressShow();
        CartImageModel cartImageModel = new CartImageModel();
        cartImageModel.setProductId(AppConstants.baseString(links.getName()));
        cartImageModel.setSku(sku);
        String mediaFile = "";
        if (productsDetail.getMediaGalleryEntries() != null && productsDetail.getMediaGalleryEntries().size() > 0) {
            mediaFile = ((MediaGalleryEntry) productsDetail.getMediaGalleryEntries().get(0)).getFile();
        }
        cartImageModel.setUrl(AppConstants.mMediaUrl + mediaFile);
        cartImageModelSList.add(cartImageModel);
        try {
            cartImageService.insertCartImages(cartImageModelSList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myCartController.addToCart(sku, 1);
    }

    /**
     * The row count is the size of the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return this.mProductsDetails.size();
    }

    /**
     * Views common to all layouts are looked up for every type, while type-specific views are
     * looked up only for their own type and stay null otherwise. onBindViewHolder branches on the
     * same type value, so it only touches views that were found.
     */
    public class ProductListViewHolder extends RecyclerViewHolders {
        public PlaceholderTextView mProductName, mShortDescription, mPrice, mSpecialPrice, mOutOfStock, mAddToCartText, mQuantityNumber, mQuantityMinusText, mQuantityPlusText;
        public ImageView mProductImage, mWishlistImage, mProductLabel1, mProductLabel2, mProductLabel3, mProductLabel4, mAddToCart, mQuantityMinus, mQuantityPlus;
        public ImageView mSpinnerImage;
        public RelativeLayout mTopLayout, mListMainlayout;
        private LinearLayout mQuantityLayout, mCartAddLayout;
        public RelativeLayout mAddToCartLayout;

        public ProductListViewHolder(View view) {
            super(view);
            mProductImage = (ImageView) view.findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView) view.findViewById(R.id.product_name);
            mPrice = (PlaceholderTextView) view.findViewById(R.id.price);
            mSpecialPrice = (PlaceholderTextView) view.findViewById(R.id.spl_price);
            mWishlistImage = (ImageView) view.findViewById(R.id.wishlist_image);
            mOutOfStock = (PlaceholderTextView) view.findViewById(R.id.out_of_stock);
            mTopLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
            mListMainlayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            // Layout 2 has a short description, a cart icon and four label images.
            if (mLayoutType == 2) {
                mShortDescription = (PlaceholderTextView) view.findViewById(R.id.product_short_description);
                mAddToCart = (ImageView) view.findViewById(R.id.add_to_cart);
                mProductLabel1 = (ImageView) view.findViewById(R.id.product_label_first);
                mProductLabel2 = (ImageView) view.findViewById(R.id.product_label_second);
                mProductLabel3 = (ImageView) view.findViewById(R.id.product_label_third);
                mProductLabel4 = (ImageView) view.findViewById(R.id.product_label_four);
            } else if (mLayoutType == 3) {
                mAddToCartText = (PlaceholderTextView) view.findViewById(R.id.add_to_cart_text);
                mShortDescription = (PlaceholderTextView) view.findViewById(R.id.product_short_description);
                mQuantityMinus = (ImageView) view.findViewById(R.id.quantity_minus);
                mQuantityPlus = (ImageView) view.findViewById(R.id.quantity_plus);
                mQuantityNumber = (PlaceholderTextView) view.findViewById(R.id.quantity_text);
                mAddToCart = (ImageView) view.findViewById(R.id.add_to_cart);
                mQuantityLayout = (LinearLayout) view.findViewById(R.id.quantity_layout);
                mAddToCartLayout = (RelativeLayout) view.findViewById(R.id.addToCart_layout);
                mCartAddLayout = (LinearLayout) view.findViewById(R.id.cart_layout);
            } else if (mLayoutType == 4) {
                mAddToCartText = (PlaceholderTextView) view.findViewById(R.id.add_to_cart_text);
                mShortDescription = (PlaceholderTextView) view.findViewById(R.id.product_short_description);
                mQuantityMinusText = (PlaceholderTextView) view.findViewById(R.id.quantity_minus_text);
                mQuantityPlusText = (PlaceholderTextView) view.findViewById(R.id.quantity_plus_text);
                mQuantityNumber = (PlaceholderTextView) view.findViewById(R.id.quantity_text);
                mAddToCart = (ImageView) view.findViewById(R.id.add_to_cart);
                mQuantityLayout = (LinearLayout) view.findViewById(R.id.quantity_layout);
                mAddToCartLayout = (RelativeLayout) view.findViewById(R.id.addToCart_layout);
                mCartAddLayout = (LinearLayout) view.findViewById(R.id.cart_layout);
            }
        }
    }
}
