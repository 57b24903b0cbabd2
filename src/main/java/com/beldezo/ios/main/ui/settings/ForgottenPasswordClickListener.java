/*
 * Submits the email typed in PinActivity's email form. If trySaveEmail accepts it, the form
 * container is hidden and the activity's main container is shown; otherwise the form stays.
 */
package com.beldezo.ios.main.ui.settings;

import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hidev.lockscreenios.R;

final class ForgottenPasswordClickListener implements View.OnClickListener{
    final PinActivity activity;
    final EditText emailField;

    ForgottenPasswordClickListener(PinActivity activity, EditText emailField) {
        this.activity = activity;
        this.emailField = emailField;
    }


    public void onClick(View view) {
        Editable email = emailField.getText();
        Log.e("email", "email: " + email);

        if (activity.trySaveEmail(email)) {
            activity.findViewById(R.id.a_settings_security_forgotten_psswd_container).setVisibility(View.GONE);
            activity.container.setVisibility(View.VISIBLE);
        }
        else{
            // On rejection the form stays visible, with an error shown on the field.
            emailField.setError("Wrong email");
        }
    }


}
