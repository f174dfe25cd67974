/*
 * Draws each cart line with its name, price, image and quantity, and turns row actions into cart
 * calls through MyCartController. The context must be MyCartActivity, which onCreateViewHolder
 * casts and which supplies fonts, the progress indicator and analytics. The plus and minus buttons
 * send the new total quantity, and a minus that would reach zero asks for deletion instead.
 * Deleting, from that path or from the remove button, goes through one confirmation dialog that
 * calls deleteCartItems and removes the item from the list. Tapping a row opens one of five
 * product detail screens chosen by a stored preference.
 */
package com.lorvetro.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.controllers.MyCartController;
import com.lorvetro.database.CartImageService;
import com.lorvetro.model.cartModel.CartCustomImageModel;
import com.lorvetro.model.cartModel.CartImageModel;
import com.lorvetro.model.cartModel.CartItem;
import com.lorvetro.model.cartModel.ImageModel;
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

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.CartDetailHolder>{

    private Context mContext;
    /**
     * Held by reference from the constructor; the delete dialog removes entries from this same
     * list.
     */
    private List<CartItem> cartItems = new ArrayList<>();
    private List<CartImageModel> cartImageModels = new ArrayList<>();
    private MyCartActivity myCartActivity;
    private MyCartController myCartController;
    /**
     * Shared by all rows and reset on each bind; listeners fetch their own row again before using
     * it.
     */
    private CartItem mCartItem;
    private String currenySymbol;
    private CartImageService cartImageService;
    private CartImageModel cartImageModel;

    public MyCartAdapter(Context context, List<CartItem> cartItems1){
        mContext = context;
        cartItems = cartItems1;
    }


    @Override
    public CartDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // These three are reassigned on every holder creation and are read by binding, the
        // listeners and the dialog, so a holder must exist first.
        myCartActivity = (MyCartActivity) mContext;
        myCartController = new MyCartController(mContext);
        cartImageService = new CartImageService(mContext);

        // Inflated without a parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_adapter,null);
        CartDetailHolder cartDetailHolder  = new CartDetailHolder(layoutView);
        return cartDetailHolder;
    }

    @Override
    public void onBindViewHolder(final CartDetailHolder holder, final int position) {

        mCartItem = cartItems.get(position);

        // Read again on every bind, so a changed currency symbol shows as rows are redrawn.
        currenySymbol = SharedPreference.getInstance().getString(mContext, "currency_symbol");

        CustomBackground.setTextPropertyWithColor(holder.mProductName, mCartItem.getName(), myCartActivity.robotoRegular, CustomBackground.mBlackColor);
        // Price text is the symbol, a space, then the parsed price with mPriceFormat decimals;
        // with a precision of 2, "$" and "12.5" give "$ 12.50".
        CustomBackground.setTextPropertyWithColor(holder.mProductPrice, currenySymbol + " " + String.format("%." + CustomBackground.mPriceFormat + "f"
                , Float.valueOf(mCartItem.getPrice())), myCartActivity.robotoBold, CustomBackground.mBlackColor);

        holder.mQuantityNumber.setTextColor(Color.WHITE);
        holder.mQuantityNumber.setTypeface(myCartActivity.opensansRegular);

        // The quantity number gets the round background; minus and plus get the second variant.
        CustomBackground.setRoundButtonBackground(holder.mQuantityNumber);
        CustomBackground.setRoundButtonBackground1(holder.mQuantityMinus);
        CustomBackground.setRoundButtonBackground1(holder.mQuantityPlus);



        // The image URL is AppConstants.mMediaUrl plus the file of the first gallery entry of the
        // first image model. An empty image list, or a first entry with no gallery entries, loads
        // the placeholder. Any exception from these casts is printed and binding continues.
        try{
            if (mCartItem.getImagelist().size() > 0){
                if (((ImageModel) mCartItem.getImagelist().get(0)).getMediaGalleyEntries().size() > 0)
                    Picasso.with(mContext).load(AppConstants.mMediaUrl + ((CartCustomImageModel) ((ImageModel) mCartItem.getImagelist().get(0)).getMediaGalleyEntries().get(0)).getFile())
                            .placeholder(R.drawable.place_holder).fit().into(holder.mProductImage);
                else
                    Picasso.with(mContext).load(R.drawable.place_holder)
                            .placeholder(R.drawable.place_holder).fit().into(holder.mProductImage);
            } else {
                Picasso.with(mContext).load(R.drawable.place_holder)
                        .placeholder(R.drawable.place_holder).fit().into(holder.mProductImage);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        // Held in an array so the click listeners can update it
        final int[] mCount = {mCartItem.getQty()};
        // Shows the stored quantity; the listeners below send new values but do not change this
        // text themselves, except when a minus press is turned back to 1.
        holder.mQuantityNumber.setText(String.valueOf(mCount[0]));

        holder.mQuantityPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press adds one to the captured count and sends it as the new total; from 3,
                // the first press sends addToCart(itemId, 4) and a second press sends 5.
                mCartItem = cartItems.get(position);
                mCount[0]++;
                myCartActivity.iOSProgressShow();
                myCartController.addToCart("" + mCartItem.getItemId(), mCount[0]);
            }
        });

        holder.mQuantityMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartItem = cartItems.get(position);
                // At 1 the count drops to 0, is put back to 1 and shown, and the delete dialog
                // opens instead of a request; from 3 the call is removeCartItem(itemId, 2). A
                // count of 0 does nothing.
                if (mCount[0] != 0) {
                    mCount[0]--;
                    if (mCount[0] == 0) {
                        mCount[0]++;
                        holder.mQuantityNumber.setText(String.valueOf(mCount[0]));
                        alertDialog(position);
                    } else {
                        myCartActivity.iOSProgressShow();
                        myCartController.removeCartItem(mCartItem.getItemId(), mCount[0]);
                    }
                }
            }
        });

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent actIntent = null;

                // Values "1" to "5" pick the detail screen; any other value leaves actIntent null
                // and the tap does nothing.
                if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("1")) {
                    actIntent = new Intent(mContext, ProductdetailActivity.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("2")) {
                    actIntent = new Intent(mContext, ProductsDetailsSecond.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("3")) {
                    actIntent = new Intent(mContext, ProductsDetailsThird.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("4")) {
                    actIntent = new Intent(mContext, ProductsDetailsFourth.class);
                } else if (SharedPreference.getInstance().getString(mContext, "product_detail_layout").equals("5")) {
                    actIntent = new Intent(mContext, ProductDetailsFifthActivity.class);
                }

                if (actIntent == null || cartItems.get(position).getImagelist().size() == 0) {
                    return;
                }

                // The sku is read from the first image model, so a row with an empty image list
                // opens nothing.
                actIntent.putExtra("sku", ((ImageModel) cartItems.get(position).getImagelist().get(0)).getSku());
                // The screen is opened with the sku and the cart line's name.
                actIntent.putExtra("name", cartItems.get(position).getName());
                mContext.startActivity(actIntent);
            }
        });

        holder.mDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The remove button always asks for confirmation before deleting.
                alertDialog(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the live list, so the count drops after a deletion from the dialog.
        return cartItems.size();
    }


    /**
     * Holds the row's views, looked up once when the holder is built; mRootLayout takes the tap
     * that opens product details.
     */
    public class CartDetailHolder extends RecyclerViewHolders{

        public ImageView mProductImage;
        public PlaceholderTextView mProductName;
        public PlaceholderTextView mDeleteItem;
        public PlaceholderTextView mProductPrice;
        public PlaceholderTextView mProductSplPrice;
        public PlaceholderTextView mQuantityMinus, mQuantityPlus ,mQuantityNumber;
        public PlaceholderTextView mCartSupplierMsg;
        public LinearLayout mQuantityLayout;
        private RelativeLayout mRootLayout;

        public CartDetailHolder(final View itemView) {
            super(itemView);

            mProductImage = (ImageView) itemView.findViewById(R.id.product_image);
            mProductName = (PlaceholderTextView) itemView.findViewById(R.id.product_name);
            mDeleteItem = (PlaceholderTextView) itemView.findViewById(R.id.delete_icon);
            mProductPrice = (PlaceholderTextView) itemView.findViewById(R.id.price);
            mProductSplPrice = (PlaceholderTextView) itemView.findViewById(R.id.spl_price);
            mQuantityMinus = (PlaceholderTextView) itemView.findViewById(R.id.quantity_minus_text);
            mQuantityPlus = (PlaceholderTextView) itemView.findViewById(R.id.quantity_plus_text);
            mQuantityNumber = (PlaceholderTextView) itemView.findViewById(R.id.quantity_text);
            mCartSupplierMsg = (PlaceholderTextView) itemView.findViewById(R.id.cart_item_supplier);
            mQuantityLayout = (LinearLayout) itemView.findViewById(R.id.quantity_layout);
            mRootLayout = (RelativeLayout) itemView.findViewById(R.id.top_layout);
            // Styled once here rather than on each bind, since the delete button's look does not
            // depend on the item.
            CustomBackground.setRemoveButtonBackground(mDeleteItem);
        }
    }

    /**
     * Position is the adapter position captured when the row was bound. On yes, the item is read
     * at that index, progress is shown, and deleteCartItems is called with its item id. The entry
     * is then removed from cartItems and an analytics event is logged; any exception stops the
     * remaining steps and is printed. On no, nothing happens beyond the dialog closing.
     */
    private void alertDialog(final int Position) {
        new AlertDialog.Builder(mContext)
                .setTitle(AppConstants.getTextString(mContext, AppConstants.deleteItemText))
                .setMessage(AppConstants.getTextString(mContext,AppConstants.deleteInformationText))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            mCartItem = cartItems.get(Position);
                            myCartActivity.iOSProgressShow();
                            myCartController.deleteCartItems(mCartItem.getItemId());
                            cartItems.remove(Position);
                            myCartActivity.eventGoogleAnalytics("Cart Item", "Deleted");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
