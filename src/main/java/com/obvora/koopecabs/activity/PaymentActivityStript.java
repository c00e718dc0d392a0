/*
 * Collects a card number, CVC and expiry from the screen, turns them into a token through the
 * app's Stripe client, charges that token with the Stripe Java library and then opens MakePayment
 * with the payment details. onCreate reads the amount, request id and vendor id from the launching
 * intent or from saved state, and wires listeners that keep the expiry fields, the save flag and
 * the card text in step with the widgets. A tap on pay runs validateData, then paynow, whose token
 * callback builds the charge and hands it to a worker thread. The worker posts either handleError
 * or the move to MakePayment back to the UI thread. A card number stored in shared preferences can
 * pre-fill the form, and it is rewritten after a token succeeds while the save box is ticked.
 */
package com.obvora.koopecabs.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.MakePayment;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.SessionManager;
import com.obvora.koopecabs.android.TokenCallback;
import com.obvora.koopecabs.android.model.Card;
import com.obvora.koopecabs.android.model.Token;
import com.obvora.koopecabs.dialog.ErrorDialogFragment;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.stripe.Stripe;
import com.stripe.model.Charge;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaymentActivityStript extends FragmentActivity {
    Spinner month , year;
    EditText cardedt , cvc;
    ImageView back;
    /**
     * The expiry month and year are parsed from the spinners' selected text and stay 0 until a
     * selection callback has run.
     */
    CheckBox savecard , savedcard;int monthval , yearval;
    TextView txtsavecard   ;
    ProgressWheel progress_wheel ;
    /**
     * These hold the amount, request id and vendor id from the "amount", "reqId" and "venderId"
     * extras, and they are saved in onSaveInstanceState so they survive recreation.
     */
    String regid, venderId ,fees;

    // Stripe publishable key
    public static final String PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    /**
     * This holds the id of the last token created, which is sent to MakePayment as "transID".
     */
    String TokenIds = "" ;
    RequestQueue queue ;
    Button pay;
    SharedPreferences prefs ;
    /**
     * The save flag mirrors the save-card checkbox and is read only after a token succeeds.
     */
    boolean save = false ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payment_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        queue = Volley.newRequestQueue(this);
        pay = (Button) findViewById(R.id.pay);

        month = (Spinner)findViewById(R.id.expMonth);
        year = (Spinner)findViewById(R.id.expYear);
        cardedt = (EditText)findViewById(R.id.cardnum);
        cvc = (EditText)findViewById(R.id.cvcnum);
        savecard=(CheckBox)findViewById(R.id.checkbox);
        savedcard = (CheckBox)findViewById(R.id.savedcard);
        txtsavecard = (TextView)findViewById(R.id.textView10);
        progress_wheel = (ProgressWheel)findViewById(R.id.progress_wheel);
        back = (ImageView)findViewById(R.id.imageView7);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty stored card hides the saved-card checkbox and its label; otherwise the checkbox
        // shows the stored number as its text.
        if(SessionManager.get_card(prefs).equalsIgnoreCase("")){
            savedcard.setVisibility(View.GONE);
            txtsavecard.setVisibility(View.GONE);
        }else{
            savedcard.setText(SessionManager.get_card(prefs));
            savedcard.setVisibility(View.VISIBLE);
            txtsavecard.setVisibility(View.VISIBLE);
        }


        // The card field is pre-filled with the stored number even when the saved-card box starts
        // unchecked.
        cardedt.setText(SessionManager.get_card(prefs));

        savecard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    save = true ;
                }else {
                    save = false ;
                }
            }
        });
        savedcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking the saved-card box refills the card field from preferences, and
                // unticking it clears the field.
                if(savedcard.isChecked()){

                    cardedt.setText(SessionManager.get_card(prefs));

                }else{
                    cardedt.setText("");
                }
            }
        });
        // A fresh start reads the launching intent, while a recreated activity uses the values
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                fees= null;
                regid = null;
                venderId =null;
            } else {
                fees= extras.getString("amount");
                regid = extras.getString("reqId");
                venderId=extras.getString("venderId");

            }
        } else {
            fees= (String) savedInstanceState.getSerializable("amount");
            regid = (String) savedInstanceState.getSerializable("reqId");
            venderId=(String)savedInstanceState.getSerializable("venderId");
        }
        // The amount is rounded to at most two decimals with US symbols, so the '.' separator
        // parses back. For example, "7.456" becomes "7.46" and shows "Pay ₹7.46". The value "12"
        // shows "Pay ₹12.0" because a double is concatenated. A null fees makes parseDouble throw,
        // so the launching intent must carry "amount".
        pay.setText("Pay ₹"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(fees))));

        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Integer.parseInt requires every spinner entry to be numeric text.
                monthval = Integer.parseInt(month.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView arg) {

            }
        });
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                yearval = Integer.parseInt(year.getSelectedItem().toString());

            }

            @Override
            public void onNothingSelected(AdapterView arg) {

            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again for paynow, so the values passed are the ones that
                // were checked.
                if (validateData(cardedt.getText().toString(),
                        cvc.getText().toString())) {
                    paynow(cardedt.getText().toString(), cvc.getText().toString());
                }
            }
        });
    }
    /**
     * Both fields are checked before returning, so both errors can appear at once. Text that holds
     * only spaces counts as not blank.
     */
    private boolean validateData(String creditCard, String cvv) {
        boolean status = true;

        // The card number must not be blank.
        if (creditCard.isEmpty()) {
            cardedt.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            status = false;
        }

        // The CVC must not be blank.
        if (cvv.isEmpty()) {
            cvc.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            status = false;
        }
        return status;
    }

    public void paynow(String cardnumber , String cvcNumber){
        progress_wheel.setVisibility(View.VISIBLE);

        // The expiry comes from the fields the spinner listeners last set, not from a fresh read
        // of the spinners.
        Card card = new Card(cardnumber, monthval, yearval,cvcNumber);
        card.setCurrency("USD");
        // When the full card check fails, the branches below test number, expiry and CVC in that
        // order and report only the first one that fails.
        boolean validation = card.validateCard();
        if (validation) {

            new com.obvora.koopecabs.android.Stripe().createToken(
                    card,
                    PUBLISHABLE_KEY,
                    new TokenCallback() {
                        @Override
                        public void onSuccess(Token token) {

                            try {
                                // The card number is saved only after tokenization has succeeded,
                                // so a rejected card is not stored.
                                if(save){
                                    SessionManager.save_card(prefs , cardedt.getText().toString());
                                }
                                // This static key is what Charge.create below authenticates with.
                                Stripe.apiKey = "YOUR_STRIPE_SECRET_KEY";
                                TokenIds = token.getId();


                                final Map<String, Object> chargeParams = new HashMap<String, Object>();
                                // The amount is read again from the intent extras; missing extras
                                // throw here and reach handleError through the catch below.
                                final String payamount = getIntent().getExtras().getString("amount");
                                // Stripe takes the amount as a whole number of cents.
                                chargeParams.put("amount", Math.round(Double.parseDouble(payamount) * 100));
                                chargeParams.put("currency", "USD");
                                chargeParams.put("source", token.getId());
                                Map<String, String> metadata = new HashMap<String, String>();
                                // Concatenating with "" stores the text "null" when regid is null.
                                metadata.put("order_id", ""+regid);
                                chargeParams.put("metadata", metadata);

                                // Charge.create blocks on network I/O, so it runs on a new thread,
                                // and only runOnUiThread blocks touch views.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // make the actual stripe api call to actual charge the card, off the main thread.
                                        try {
                                            Charge.create(chargeParams);
                                        } catch (final Exception ce) {
                                            ce.printStackTrace();
                                            System.out.print(""+ce.getMessage());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleError(ce.getLocalizedMessage());
                                                }
                                            });
                                            // Returning here stops a failed charge from also
                                            // reaching the success navigation below.
                                            return;
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progress_wheel.setVisibility(View.GONE);
                                                // MakePayment gets the original amount string, the
                                                // token id, the vendor id and the request id. This
                                                // activity is not finished, so going back returns to
                                                // the form.
                                                Intent intent = new Intent(PaymentActivityStript.this, MakePayment.class);
                                                intent.putExtra("paymentType", "Credit Card");
                                                intent.putExtra("amount", payamount);
                                                intent.putExtra("transID", TokenIds);
                                                intent.putExtra("venderId", venderId);
                                                intent.putExtra("reqId", regid);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                                handleError(e.getLocalizedMessage());
                            }
                        }
                        @Override
                        public void onError(Exception error) {
                            handleError(error.getLocalizedMessage());
                        }
                    }
            );
        } else if (!card.validateNumber()) {
            // The messages name the first failing part of the card; the last message is used when
            // number, expiry and CVC each pass on their own but the card as a whole fails.
            handleError("The card number that you entered is invalid");
        } else if (!card.validateExpiryDate()) {
            handleError("The expiration date that you entered is invalid");
        } else if (!card.validateCVC()) {
            handleError("The CVC code that you entered is invalid");
        } else {
            handleError("The card details that you entered are invalid");
        }
    }
    /**
     * Every failure path ends here, so the progress wheel is hidden before the error dialog is
     * shown under the tag "error".
     */
    private void handleError(String error) {
        progress_wheel.setVisibility(View.GONE);
        ErrorDialogFragment.newInstance(R.string.validationErrors, error).show(getSupportFragmentManager(), "error");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones read back in onCreate when savedInstanceState is not null.
        outState.putSerializable("amount", fees);
        outState.putSerializable("reqId", regid);
        outState.putSerializable("venderId", venderId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the Volley queue ends its dispatcher threads with the activity.
        queue.stop();
        super.onDestroy();
    }
}
