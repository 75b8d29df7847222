/*
 * Shows a modal agreement dialog whose accept button records consent in the default shared
 * preferences and notifies the host. Its reject button cancels the dialog, and onCancel finishes
 * the host activity. onAttach picks up the host as an AgreementListener if it implements one.
 * onCreateDialog stores the activity that both the accept handler and onCancel later use.
 */
package com.garvalin.android.dcmetro.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

public class AgreementDialogFragment extends DialogFragment {

   /**
    * Assigned in onCreateDialog. onCancel and the accept handler can only run after the dialog
    * exists, so they always see it set.
    */
   FragmentActivity activity = null;
   /**
    * Stays null when the host does not implement AgreementListener, and then accepting only saves
    * the preference.
    */
   private AgreementListener listener = null;

   public static AgreementDialogFragment newInstance() {

      return new AgreementDialogFragment();
   }

   /**
    * Casts only when the host implements the interface, so other hosts can still show the dialog.
    */
   @Override
   public void onAttach( Activity activity ) {
      if( activity instanceof AgreementListener ) {
         listener = (AgreementListener) activity;
      }
      super.onAttach( activity );
   }

   /**
    * Any cancel closes the whole activity. That includes the reject button and the back key, while
    * outside touches are disabled.
    */
   @Override
   public void onCancel( DialogInterface dialog ) {
      activity.finish();
   }

   @Override
   public Dialog onCreateDialog( Bundle savedInstanceState ) {
      activity = getActivity();
      Dialog agreementDialog = new Dialog( activity );

      agreementDialog.setContentView( R.layout.fragment_dialog_agreement );
      agreementDialog.setCanceledOnTouchOutside( false );
      agreementDialog.setTitle( "Agreement" );

      Button acceptButton = (Button) agreementDialog.findViewById( R.id.accept );
      acceptButton.setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View view ) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( activity );
            SharedPreferences.Editor editor = preferences.edit();
            // commit writes the "agreement" flag synchronously, so it is stored before onAgreed
            // runs.
            editor.putBoolean( "agreement", true );
            editor.commit();

            if( listener != null ) {
               listener.onAgreed();
            }
            // dismiss does not trigger onCancel, so accepting keeps the activity open.
            dismiss();
         }
      } );

      Button rejectButton = (Button) agreementDialog.findViewById( R.id.reject );
      rejectButton.setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View view ) {

            // Cancelling routes through onCancel, which finishes the activity.
            getDialog().cancel();
         }
      } );

      return agreementDialog;
   }

   @Override
   public void onDetach() {

      // Clearing the listener stops a detached fragment from calling into the old host.
      listener = null;
      super.onDetach();
   }

   public interface AgreementListener {

      void onAgreed();
   }
}
