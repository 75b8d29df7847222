/*
 * Dialog that calculates fares from a fixed origin station to a destination chosen in a spinner.
 * Each lookup runs in a FareCalculatorTaskFragment added under the tag "FareCalculatorTask", and
 * the dialog receives the result through onFareResult. The result is kept in six string fields
 * that showFares writes into the views. onSaveInstanceState saves those fields and the spinner
 * position, and onCreateDialog restores them. onAttach reconnects a lookup that is still running
 * to the new dialog instance.
 */
package com.garvalin.android.dcmetro.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.StationAdapter;
import com.garvalin.android.dcmetro.db.entity.Station;
import com.garvalin.android.dcmetro.fragment.FareCalculatorTaskFragment;

import java.util.ArrayList;

import app.metro.database.MetroDbHelper;

public class FareCalculatorDialogFragment extends DialogFragment implements FareCalculatorTaskFragment.FareResultListener {

   Activity activity;

   Dialog dialog;
   ProgressDialog progressDialog;

   /**
    * The result indices map in order to the six fields, matching the order
    * FareCalculatorTaskFragment builds. Index 0 goes into mArriving, which showFares never
    * displays.
    */
   @Override
   public void onFareResult( String[] fareResult ) {

      mArriving = fareResult[ 0 ];
      mMiles = fareResult[ 1 ];
      mOffPeak = fareResult[ 2 ];
      mSenior = fareResult[ 3 ];
      mPeak = fareResult[ 4 ];
      mTime = fareResult[ 5 ];

      if( progressDialog != null && progressDialog.isShowing() ) {
         progressDialog.dismiss();
      }

      // The fields are always updated, but the views are refreshed only when the dialog is
      // showing.
      if( dialog.isShowing() ) {
         showFares();
      }
      progressDialog = null;
   }

   /**
    * After recreation, a running task fragment found by tag may still hold the previous dialog
    * instance or null. This points it at the current one.
    */
   @Override
   public void onAttach( Activity activity ) {

      FragmentManager fragmentManager = getFragmentManager();
      if( fragmentManager != null ) {
         FareCalculatorTaskFragment task = (FareCalculatorTaskFragment) fragmentManager.findFragmentByTag( "FareCalculatorTask" );
         if( task != null ) {
            task.listener = this;
         }
      }
      super.onAttach( activity );
   }

   /**
    * The origin name and id go in under "name" and "id", the keys onCreateDialog reads.
    */
   public static FareCalculatorDialogFragment newInstance( String stationName, String stationId ) {

      FareCalculatorDialogFragment dialogFragment = new FareCalculatorDialogFragment();
      Bundle args = new Bundle();
      args.putString( "name", stationName );
      args.putString( "id", stationId );
      dialogFragment.setArguments( args );
      return dialogFragment;
   }

   /**
    * The latest fare result, saved and restored with the instance state.
    */
   String mArriving;
   String mMiles;
   String mOffPeak;
   String mSenior;
   String mPeak;
   String mTime;

   String fromName;
   String fromId;
   /**
    * Receives the selected station's lineCodes value, which is then passed to the task as the exit
    * id.
    */
   String toName;

   @Override
   public Dialog onCreateDialog( Bundle savedInstanceState ) {

      activity = getActivity();

      this.dialog = new Dialog( activity );
      dialog.setContentView( R.layout.fare_controls_tile );
      dialog.setTitle( "Fare Calculator" );
      dialog.setCancelable( true );

      // Wrapping the height keeps the window sized to the fare controls.
      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setAttributes( layoutParams );

      final Bundle args = getArguments();
      if( args != null ) {
         fromName = args.getString( "name" );
         fromId = args.getString( "id" );
      }
      TextView fromTextView = (TextView) dialog.findViewById( R.id.fare_from );
      fromTextView.setText( fromName );

      // The origin station is left out of the destinations, and a placeholder with id -1 is
      // inserted at position 0. The spinner therefore starts on "Select".
      MetroDbHelper stationDataSource = MetroDbHelper.getInstance( getActivity() );

      ArrayList<Station> stations = stationDataSource.getStationsExceptCode( fromId );
      stations.add( 0, new Station( -1, "Select", "" ) );

      Spinner toSpinner = (Spinner) dialog.findViewById( R.id.spinner_fare_to );
      ArrayAdapter<Station> spinnerArrayAdapter = new StationAdapter( dialog.getContext(), R.layout.spinner_item_icon_text, R.id.text, stations );
      spinnerArrayAdapter.setDropDownViewResource( R.layout.spinner_item_text );
      toSpinner.setAdapter( spinnerArrayAdapter );

      // Every selection, including the placeholder, goes through fetchFare.
      toSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

         @Override
         public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {

            fetchFare();
         }

         @Override
         public void onNothingSelected( AdapterView<?> parent) { }
      } );

      // Starts the same lookup as fetchFare for the current selection, but without the placeholder
      // test.
      final View fare_button = dialog.findViewById( R.id.fare_button );
      fare_button.setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View view ) {

            Spinner toSpinner = (Spinner) dialog.findViewById( R.id.spinner_fare_to );
            Station selectedStation = (Station) toSpinner.getSelectedItem();
            toName = selectedStation.lineCodes;
            FareCalculatorTaskFragment task = FareCalculatorTaskFragment.newInstance( fromId, toName );
            task.listener = FareCalculatorDialogFragment.this;
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The tag must match the one onAttach looks up for reconnection.
            fragmentTransaction.add( task, "FareCalculatorTask" );
            fragmentTransaction.commit();
         }
      } );

      // Fares are redrawn only if all six strings were saved non-null, which means a result had
      // arrived before the save.
      if( savedInstanceState != null ) {
         int selectedPosition = savedInstanceState.getInt( "selected", 0 );
         toSpinner.setSelection( selectedPosition );

         mArriving = savedInstanceState.getString( "mArriving" );
         mMiles = savedInstanceState.getString( "mMiles" );
         mOffPeak = savedInstanceState.getString( "mOffPeak" );
         mSenior = savedInstanceState.getString( "mSenior" );
         mPeak = savedInstanceState.getString( "mPeak" );
         mTime = savedInstanceState.getString( "mTime" );

         if( mArriving != null && mMiles != null && mOffPeak != null && mSenior != null && mPeak != null && mTime != null ) {
            showFares();
         }
      }

      return dialog;
   }

   /**
    * The public no-argument constructor is what the framework uses to recreate the fragment.
    */
   public FareCalculatorDialogFragment() {
      new Handler();
   }

   /**
    * Any progress dialog is dismissed and dropped when the fragment pauses, so it does not outlive
    * the visible window.
    */
   @Override
   public void onPause() {

      if( progressDialog != null && progressDialog.isShowing() ) {
         progressDialog.dismiss();
      }
      progressDialog = null;
      super.onPause();
   }

   /**
    * The keys written here are the same ones onCreateDialog reads back.
    */
   @Override
   public void onSaveInstanceState( Bundle savedInstanceState ) {

      super.onSaveInstanceState( savedInstanceState );

      Spinner toSpinner = (Spinner) dialog.findViewById( R.id.spinner_fare_to );
      savedInstanceState.putInt( "selected", toSpinner.getSelectedItemPosition() );

      savedInstanceState.putString( "mArriving", mArriving );
      savedInstanceState.putString( "mMiles", mMiles );
      savedInstanceState.putString( "mOffPeak", mOffPeak );
      savedInstanceState.putString( "mSenior", mSenior );
      savedInstanceState.putString( "mPeak", mPeak );
      savedInstanceState.putString( "mTime", mTime );
   }

   /**
    * Choosing a real station adds a new task fragment. Choosing the placeholder instead fills all
    * six fields with "-" through onFareResult, so the views show "-" rather than a stale fare.
    */
   void fetchFare() {

      Spinner toSpinner = (Spinner) dialog.findViewById( R.id.spinner_fare_to );
      Station selectedStation = (Station) toSpinner.getSelectedItem();
      // -1 marks the "Select" placeholder entry
      if( selectedStation.stationId != -1 ) {

         toName = selectedStation.lineCodes;
         FareCalculatorTaskFragment task = FareCalculatorTaskFragment.newInstance( fromId, toName );
         task.listener = this;
         FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
         fragmentTransaction.add( task, "FareCalculatorTask" );
         fragmentTransaction.commit();

      } else {
         onFareResult( new String[]{ "-", "-", "-", "-", "-", "-" } );
      }
   }

   /**
    * Five of the six fields are displayed, and mArriving is left out.
    */
   void showFares() {

      TextView offPeakTextView = (TextView) dialog.findViewById( R.id.fare_offpeak );
      TextView seniorTextView = (TextView) dialog.findViewById( R.id.fare_senior );
      TextView milesTextView = (TextView) dialog.findViewById( R.id.fare_miles );
      TextView timeTextView = (TextView) dialog.findViewById( R.id.fare_time );
      TextView peakTextView = (TextView) dialog.findViewById( R.id.fare_peak );

      offPeakTextView.setText( mOffPeak );
      seniorTextView.setText( mSenior );
      milesTextView.setText( mMiles );
      timeTextView.setText( mTime );
      peakTextView.setText( mPeak );

   }
}
