/*
 * Validates the cash-out amount after each edit and updates the activity's views. The button stays
 * enabled only for a positive amount that does not exceed the balance, and the warning shows
 * whenever the amount is over the balance. The unit label turns red once any text is present.
 */
package com.pribelio.usereasyhin.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bbmm.share.R;

class CashOutTextWatcher implements TextWatcher {
    final CashOutActivity activity;

    CashOutTextWatcher(CashOutActivity cashOutActivity) {
        activity = cashOutActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int inputAmount = activity.getAmountCents();
        // The balance is compared directly with the cents value from getAmountCents. For example,
        // with a balance of 500, an input of 501 disables the button and shows the warning, while
        // 500 passes.
        if (inputAmount > activity.balance) {
            activity.nextButton.setEnabled(false);
            activity.warnText.setVisibility(View.VISIBLE);
        } else {
            activity.nextButton.setEnabled(true);
            activity.warnText.setVisibility(View.INVISIBLE);
        }
        // Runs after the balance check and can only disable. An amount of 0 passes 0 <= balance,
        // then is disabled here while the warning stays hidden.
        if (inputAmount <= 0) {
            activity.nextButton.setEnabled(false);
        }
        // Uses the raw text length, so any typed text, even text that parses to 0, turns the unit
        // red.
        if (activity.amountInput.getText().length() > 0) {
            activity.unitText.setTextColor(activity.getResources().getColor(R.color.eh_red));
        } else {
            activity.unitText.setTextColor(activity.getResources().getColor(R.color.eh_dark_gray));
        }

    }
}
