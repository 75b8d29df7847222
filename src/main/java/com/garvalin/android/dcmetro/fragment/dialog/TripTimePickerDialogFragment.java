/*
 * Shows a time picker preset from the arguments, next to a depart/arrive choice, then reports to
 * the listener and dismisses itself. Now reports scope 0 with a null time. Set reports 1 when
 * arrive-by is checked and 0 otherwise, with today's date at the picked hour and minute.
 */
package com.garvalin.android.dcmetro.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.jazzmoonstewdio.android.dcmetro.activity.R;

import java.util.Calendar;

/**
 * Picks the trip time: depart by (scope 0) or arrive by (scope 1) a time today, or now (no time).
 * The listener is set by the caller and again after recreation, so it is not kept in the state.
 */
public class TripTimePickerDialogFragment extends DialogFragment {

   /**
    * Null until setListener is called; both buttons still dismiss without it, but report nothing.
    */
   private TimeSetListener listener = null;

   /**
    * The hour is 0 to 23, as the picker's current hour expects; is24 only picks the display style.
    */
   public static TripTimePickerDialogFragment newInstance( int hour, int minute, boolean is24 ) {

      TripTimePickerDialogFragment fragment = new TripTimePickerDialogFragment();
      Bundle args = new Bundle();
      args.putInt( "hour", hour );
      args.putInt( "minute", minute );
      args.putBoolean( "is24", is24 );
      fragment.setArguments( args );
      return fragment;
   }

   public void setListener( TimeSetListener listener ) {

      this.listener = listener;
   }

   @Override
   public Dialog onCreateDialog( Bundle savedInstanceState ) {

      final Dialog dialog = new Dialog( getActivity() );
      dialog.setContentView( R.layout.fragment_dialog_trip_time );
      dialog.setTitle( "Trip Time" );

      Bundle args = getArguments();
      final TimePicker timePicker = (TimePicker) dialog.findViewById( R.id.time_picker );
      timePicker.setIs24HourView( args.getBoolean( "is24" ) );
      timePicker.setCurrentHour( args.getInt( "hour" ) );
      timePicker.setCurrentMinute( args.getInt( "minute" ) );

      final RadioButton arriveRadio = (RadioButton) dialog.findViewById( R.id.arrive_by_radio );

      dialog.findViewById( R.id.now ).setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View v ) {
            // A null time stands for "now".
            if( listener != null ) {
               listener.onTimeSet( 0, null );
            }
            dismiss();
         }
      } );

      dialog.findViewById( R.id.set ).setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View v ) {
            // Starts from the current moment so that the date is today. Seconds and milliseconds
            // are zeroed, so picking 8:15 gives exactly 08:15:00.000 today.
            Calendar time = Calendar.getInstance();
            time.set( Calendar.HOUR_OF_DAY, timePicker.getCurrentHour() );
            time.set( Calendar.MINUTE, timePicker.getCurrentMinute() );
            time.set( Calendar.SECOND, 0 );
            time.set( Calendar.MILLISECOND, 0 );
            if( listener != null ) {
               listener.onTimeSet( arriveRadio.isChecked() ? 1 : 0, time );
            }
            dismiss();
         }
      } );

      return dialog;
   }

   public interface TimeSetListener {

      void onTimeSet( int scope, Calendar time );
   }
}
