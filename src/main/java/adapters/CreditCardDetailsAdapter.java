/*
 * Shows saved cards as two-sided rows. Each bind works out the card type from the number and uses
 * it to pick the logo, the card and slit artwork, and the CVV length limit, then fills in the
 * expiry, type, grouped number, holder name and amount. Three controls on the back of each card
 * report to the listener stored by onCardDetailsAction. Unlink and lost send the card with an
 * action code. Add first checks that the amount and CVV are not empty, then sends them with the
 * card. Every click looks the card up at the holder's current adapter position and stops if the
 * holder has none.
 */
package adapters;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnemex.CreditCardDetailsActivity;
import com.jalnemex.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import interfaces.onCardDetailsAction;

import java.util.ArrayList;

import models.CardType;
import models.CreditCard;

import services.Utility;

public class CreditCardDetailsAdapter extends RecyclerView.Adapter<CreditCardDetailsAdapter.CustomViewHolder> {

    /**
     * Null until setList is called, and getItemCount reports 0 while it is null.
     */
    private ArrayList<CreditCard> creditCardArrayList;

    View rootView;
    private Context mContext;
    private Utility utility;
    private int transactionType;
    /**
     * Set by the constructor, then overwritten by every CustomViewHolder constructor with that
     * holder's freshly inflated amount text.
     */
    private String amount;
    /**
     * Overwritten on each bind, so it holds the number of the card bound most recently.
     */
    private String card_number;
    /**
     * Can be null. The click handlers check it and then send nothing.
     */
    onCardDetailsAction onCardDetailsAction;
    private String which_activity;

    public CreditCardDetailsAdapter(Context context, String amount, String which_activity) {
        this.mContext = context;
        this.amount = amount;
        this.which_activity = which_activity;
    }

    public void setList(ArrayList<CreditCard> creditCardArrayList) {
        this.creditCardArrayList = creditCardArrayList;
    }


    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.list_card_details_row, null, false);
        // As with any parent-less inflate, the root's XML layout params are lost, so width and
        // height are set here.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(lp);
        CustomViewHolder viewHolder = new CustomViewHolder(rootView);

        // The white background is set once per holder when it is created, not on each bind.
        viewHolder.itemView.setBackgroundResource(R.color.white);
        return viewHolder;

    }

    public void onBindViewHolder(final CustomViewHolder customViewHolder, int position) {
        // Binding reads the card at the bound position. The click handlers below look the card up
        // again at click time instead of capturing this one.
        final CreditCard creditCard = creditCardArrayList.get(position);

        card_number = creditCard.getCard_no();

        // The result is one of the label strings from getCardType. For example, a number that
        // CardType classifies as VISA gives "VISA" and takes the first branch below.
        String card_type = getCardType(card_number);
        // Labels with no branch of their own, such as JCB, HIPERCARD and UNKNOWN, fall to the last
        // branch and get the unknown artwork with a 3-digit CVV limit.
        if (card_type.equals("VISA")) {

            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_visa);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.card_style);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.card_style);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.view_card);
            // Clips the card's children to the outline of the background drawable just set, so the
            // content stays inside the card shape.
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            // setFilters replaces any filters left on a recycled holder, so a field reused from an
            // AMEX row goes back from 4 digits to 3.
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if (card_type.equals("AMEX")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_american_express);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.amex_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.amex_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.amex_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            // AMEX is the only branch that allows 4 CVV digits.
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});


        } else if (card_type.equals("MAESTRO")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_maestro);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.maestro_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.maestro_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.amex_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});


        } else if (card_type.equals("MASTERCARD")) {

            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_mastercard);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.master_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.master_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.mastercard_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if (card_type.equals("HIPER")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.hiper);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.hiper_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.hiper_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.hiper_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if (card_type.equals("DISCOVER")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_discover);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.discover_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.discover_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.discover_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if (card_type.equals("UNIONPAY")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_unionpay);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.unionpay_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.unionpay_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.unionpay_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else if (card_type.equals("DINERS CLUB")) {
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_diners_club);
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.dinersclub_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.dinersclub_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.dinersclub_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        } else {
            // The type text is replaced a little further down by card_type, so the row finally
            // shows the label, for example "UNKNOWN" or "JCB", rather than this text.
            customViewHolder.tv_card_type.setText("Unknown");
            customViewHolder.iv_card_logo.setImageResource(R.drawable.icon_card_lt );
            customViewHolder.relativeLayoutfront.setBackgroundResource(R.drawable.unknown_card);
            customViewHolder.relativeLayoutback.setBackgroundResource(R.drawable.unknown_card);
            customViewHolder.slit_view.setBackgroundResource(R.drawable.unknown_slit_view);
            customViewHolder.relativeLayoutfront.setClipToOutline(true);
            customViewHolder.relativeLayoutback.setClipToOutline(true);
            customViewHolder.view_card_back.setBackgroundResource(R.drawable.view_back_card);
            customViewHolder.edt_cvv_card_back.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        // Month and year are joined as stored, with no padding. For example, "07" and "29" give
        // "07/29".
        customViewHolder.expiry_date.setText(creditCard.getCard_month() + "/" + creditCard.getCard_year());
        customViewHolder.tv_card_type.setText(card_type);
        // The amount field is refilled from the card on every bind and the CVV field is emptied,
        // replacing whatever the recycled holder held.
        customViewHolder.edt_amount_card_back.setText(creditCard.getAmount_needed());
        customViewHolder.edt_cvv_card_back.setText("");
        // The labels are already upper case, so turning off all-caps shows them exactly as
        // returned.
        customViewHolder.tv_card_type.setAllCaps(false);
        // Group the card number into blocks of four digits
        StringBuilder groupedNumber = new StringBuilder(creditCard.getCard_no());
        // The step is 5 because each insert shifts later digits right by one. The bound is re-read
        // after every insert. For 16 digits, spaces go in at indexes 4, 9 and 14, giving "1234
        // 5678 1234 5678". The loop then stops at index 19 = length, so there is no trailing
        // space. For 15 digits the result is "1234 5678 1234 567".
        for (int i = 4; i < groupedNumber.length(); i += 5) {
            groupedNumber.insert(i, " ");
        }

        customViewHolder.tv_card_number.setText(groupedNumber.toString());
        customViewHolder.name_on_card.setText(creditCard.getFirstName() + " " + creditCard.getLastName());


        // Each view carries its holder as a tag, so any handler given only the view can get back
        // to the row.
        customViewHolder.tv_card_type.setTag(customViewHolder);
        customViewHolder.expiry_date.setTag(customViewHolder);
        customViewHolder.tv_card_number.setTag(customViewHolder);
        customViewHolder.name_on_card.setTag(customViewHolder);
        customViewHolder.unlink_lay_card_back.setTag(customViewHolder);
        customViewHolder.lost_lay_card_back.setTag(customViewHolder);

        customViewHolder.unlink_lay_card_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The holder has no position once it is removed or while a data change is waiting
                // for layout. Without this check, get(-1) would throw.
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CreditCard creditCard = creditCardArrayList.get(customViewHolder.getAdapterPosition());
                if (onCardDetailsAction != null) {
                    // UNLINK_CARD is sent from the unlink view and LOST_CARD from the lost view;
                    // receivers tell the two actions apart only by this number.
                    onCardDetailsAction.onCardDetailsClick(creditCard, CreditCardDetailsActivity.UNLINK_CARD);
                }

            }
        });

        customViewHolder.lost_lay_card_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CreditCard creditCard = creditCardArrayList.get(customViewHolder.getAdapterPosition());
                if (onCardDetailsAction != null) {
                    onCardDetailsAction.onCardDetailsClick(creditCard, CreditCardDetailsActivity.LOST_CARD);
                }

            }
        });
        // The amount is checked before the CVV, and only the first empty field gets the error and
        // focus. Non-empty values go through as raw strings, with no numeric or length check here.
        customViewHolder.button_Add_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                CreditCard creditCard = creditCardArrayList.get(customViewHolder.getAdapterPosition());

                if (customViewHolder.edt_amount_card_back.getText().length() == 0) {
                    customViewHolder.edt_amount_card_back.setError("Please Enter amount");
                    customViewHolder.edt_amount_card_back.requestFocus();
                } else if (customViewHolder.edt_cvv_card_back.getText().length() == 0) {
                    customViewHolder.edt_cvv_card_back.setError("Please Enter cvv");
                    customViewHolder.edt_cvv_card_back.requestFocus();
                } else {

                // With no listener, validation still shows errors but a valid entry is dropped.
                if (onCardDetailsAction != null) {
                    String amount_update =customViewHolder.edt_amount_card_back.getText().toString();
                    String cvv = customViewHolder.edt_cvv_card_back.getText().toString();
                    onCardDetailsAction.onCardDetailsAddPressed(creditCard, amount_update, cvv);
                }
                }

            }
        });


        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomViewHolder holder = (CustomViewHolder) view.getTag();
                int position = holder.getPosition();
            }
        };
    }

    /**
     * Must be called before the unlink, lost and add controls can report anything.
     */
    public void onCardDetailsAction(onCardDetailsAction onCardDetailsAction) {
        this.onCardDetailsAction = onCardDetailsAction;
    }


    @Override
    public int getItemCount() {
        return (null != creditCardArrayList ? creditCardArrayList.size() : 0);
    }

    /**
     * Holds every view that one bind writes to. The front and back layouts take the per-type
     * artwork, and the EditTexts carry the amount and CVV read by the add button.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        CardView CardView;
        EasyFlipView easyFlipView;
        TextView tv_card_number, name_on_card, expiry_date, tv_card_type;
        RelativeLayout relativeLayoutfront;
        RelativeLayout relativeLayoutback;

        ImageView iv_card_logo;
        EditText edt_cvv_card_back, edt_amount_card_back;
        View slit_view, view_card_back;
        LinearLayout unlink_lay_card_back, lost_lay_card_back;
        Button button_Add_card_back;
        CardView CardViewBack;


        public CustomViewHolder(View view) {
            super(view);

            this.iv_card_logo = (ImageView) view.findViewById(R.id.iv_card_logo);
            this.tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
            this.tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
            this.name_on_card = (TextView) view.findViewById(R.id.name_on_card);
            this.expiry_date = (TextView) view.findViewById(R.id.expiry_date);
            this.unlink_lay_card_back = (LinearLayout) view.findViewById(R.id.unlink_lay_card_back);
            this.lost_lay_card_back = (LinearLayout) view.findViewById(R.id.lost_lay_card_back);

            this.CardView = (CardView)view.findViewById(R.id.CardView);
            this.CardViewBack = (CardView)view.findViewById(R.id.CardViewBack);


            this.slit_view = view.findViewById(R.id.slit_view);
            this.view_card_back = view.findViewById(R.id.view_card_back);
            this.relativeLayoutfront = (RelativeLayout) view.findViewById(R.id.card_layout);
            this.relativeLayoutback = (RelativeLayout) view.findViewById(R.id.card_layout_back);
            this.easyFlipView = (EasyFlipView) view.findViewById(R.id.EasyFlipView);
            this.button_Add_card_back = (Button) view.findViewById(R.id.button_Add_card_back);
            this.edt_cvv_card_back = (EditText) view.findViewById(R.id.edt_cvv_card_back);
            this.edt_amount_card_back = (EditText) view.findViewById(R.id.edt_amount_card_back);
            // Runs on each holder creation and replaces the adapter-wide amount with this new
            // field's text.
            amount = edt_amount_card_back.getText().toString();


        }
    }


    /**
     * Maps the CardType that CardType.forCardNumber picks for the number to a label string.
     * onBindViewHolder compares against these exact strings, for example "DINERS CLUB" with a
     * space rather than the constant's underscore. An enum constant not listed here leaves the
     * empty string, which onBindViewHolder treats like an unknown card.
     */
    public String getCardType(String card_number) {
        CardType ctype = CardType.forCardNumber(card_number);
        String card_type = "";

        switch (ctype) {
            case VISA:
                card_type = "VISA";
                break;
            case AMEX:
                card_type = "AMEX";
                break;
            case JCB:
                card_type = "JCB";
                break;

            case MAESTRO:
                card_type = "MAESTRO";
                break;
            case MASTERCARD:
                card_type = "MASTERCARD";
                break;
            case HIPER:
                card_type = "HIPER";
                break;

            case DISCOVER:
                card_type = "DISCOVER";
                break;
            case UNIONPAY:
                card_type = "UNIONPAY";
                break;


            case HIPERCARD:
                card_type = "HIPERCARD";
                break;

            case DINERS_CLUB:
                card_type = "DINERS CLUB";
                break;
            case UNKNOWN:
                card_type = "UNKNOWN";
                break;
        }

        return card_type;
    }

}
