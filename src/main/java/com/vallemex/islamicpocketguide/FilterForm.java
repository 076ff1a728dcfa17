/*
 * Builds a filter form from a delimited string in the "filter" extra, pre-selects options from
 * "lastFilterSelected", and returns the choices in the "filterSelected" extra. Filters are
 * separated by "{0*0}"; each filter's fields are separated by "{1*1}" and hold name, code, type
 * and options. Options are separated by "{3*3}", with value and label inside each option separated
 * by "{2*2}". Type R builds a radio-group row and type C a checkbox row; other types build
 * nothing. The row's tag holds the type, the name view's tag the code, and each option's tag its
 * value. The OK handler reads these tags back to build the result.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class FilterForm extends Activity
{
	
	LinearLayout filterContainer;

	private CommonLibrary library=new CommonLibrary();

	/**
	 * These hold the raw "filter" and "lastFilterSelected" extras; selectedFilters stays null when
	 * no earlier selection was passed.
	 */
	private String filterParam;
	private String lastSelected;
	private String selectedFilters[];

	/**
	 * This walks the hierarchy recursively. A RadioGroup is cleared with clearCheck and not
	 * descended into, so its buttons are reset without any being checked; every caller here passes
	 * false.
	 */
	private void setAllChecked(ViewGroup vg, boolean selected){
		for (int z=0; z<vg.getChildCount(); z++)
		{
		    View v = vg.getChildAt(z);
		    if (v instanceof RadioButton) {((RadioButton) v).setChecked(selected);}
		    else if (v instanceof RadioGroup) {((RadioGroup) v).clearCheck();}
		    else if (v instanceof CheckBox) {((CheckBox) v).setChecked(selected);}
		    else if (v instanceof ViewGroup){this.setAllChecked((ViewGroup)v, selected);}
		}//for (int z=0; z<vg.getChildCount(); z++)
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filterform);
		
		LayoutInflater controlInflater=LayoutInflater.from(getApplicationContext());

		filterContainer=(LinearLayout) findViewById(R.id.filterContainer);

		Intent intent=this.getIntent();
		this.filterParam=intent.getStringExtra("filter");
		this.lastSelected=intent.getStringExtra("lastFilterSelected");

		// An earlier result such as "&genre=3&lang=a,c" is split on "&" into code=value parts.
		if (this.lastSelected!=null) selectedFilters=this.library.splitString(lastSelected, "&");

		// A filter string of five characters or fewer builds no rows, but the clear and OK buttons
		// are still wired.
		if (this.filterParam.length()>5)
		{
			String[] filters=this.library.splitString(this.filterParam, "{0*0}");
			for (int i=0; i<filters.length; i++)
			{
				String[] fElements=this.library.splitString(filters[i], "{1*1}");
				// Each filter must supply at least four fields, or these lookups throw.
				String fName=fElements[0];
				String fCode=fElements[1];
				String fType=fElements[2];
				String[] fOptions=this.library.splitString(fElements[3], "{3*3}");
				View rowView;
				LinearLayout rel;
				TextView filterName;
				TextView filterClear;
				RadioGroup cgroup;
				ViewGroup grp;
				RadioButton rb;
				CheckBox cb;
				String[] selectedVal=null;
				
				if (fType.toUpperCase().equals("R"))
				{
					rowView = controlInflater.inflate(R.layout.filterrow3, null);
					rel=(LinearLayout) rowView.findViewById(R.id.filterMainRelative);
					filterName=(TextView) rowView.findViewById(R.id.filterName);
					
					rowView.setTag(fType);
					
					filterName.setText(fName);
					filterName.setTag(fCode);

					
					filterClear=(TextView) rowView.findViewById(R.id.filterClear);
					// The final copy lets the click handler clear only this row.
					final ViewGroup row=(ViewGroup) rowView;
					
					filterClear.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
							 setAllChecked(row, false);
						    }
					});

					
					String selectedID=null;
					for (int g=0; this.selectedFilters!=null && g<this.selectedFilters.length; g++)
					{
						// Entries are matched by prefix on the code, and the last matching entry
						// wins.
						if (this.selectedFilters[g].startsWith(fCode))
						{
							selectedVal=this.library.splitString(this.selectedFilters[g], "=");
							selectedID=selectedVal[1]; 
						}
					}
					
					cgroup=(RadioGroup) rowView.findViewById(R.id.filterOptionGroup);
					
					for (int f=0; f<fOptions.length; f++)
					{
						String[] eachFilter=this.library.splitString(fOptions[f], "{2*2}");
						ViewGroup.LayoutParams layoutParams=
					        new ViewGroup.LayoutParams(
					            ViewGroup.LayoutParams.FILL_PARENT,
					            ViewGroup.LayoutParams.WRAP_CONTENT);
						rb = new RadioButton(getApplicationContext());
					    rb.setLayoutParams(layoutParams);
					    // This looks up the platform's holo radio drawable by name.
					    rb.setButtonDrawable(Resources.getSystem().getIdentifier("btn_radio_holo_light", "drawable", "android"));
					    rb.setTextColor(Color.BLACK);
					    rb.setText(eachFilter[1]);
					    rb.setTextScaleX((float)0.88);
					    rb.setTag(eachFilter[0]);
						cgroup.addView(rb);
						if (selectedID!=null && eachFilter[0].equals(selectedID)) cgroup.check(rb.getId());
					}//for (int f=0;
					
					filterContainer.addView(rel);
					
				}//if R
				else if (fType.toUpperCase().equals("C"))
				{
					rowView = controlInflater.inflate(R.layout.filterrow2, null);
					rel=(LinearLayout) rowView.findViewById(R.id.filterMainRelative);
					filterName=(TextView) rowView.findViewById(R.id.filterName);
					
					rowView.setTag(fType);

					filterName.setText(fName);
					filterName.setTag(fCode);

					// For C rows the stored value is a comma-separated list, split below, that can
					// check several boxes.
					String selectedStr=null;
					for (int g=0; this.selectedFilters!=null && g<this.selectedFilters.length; g++)
					{
						if (this.selectedFilters[g].startsWith(fCode))
							selectedVal=this.library.splitString(this.selectedFilters[g], "=");
					}
					
					filterClear=(TextView) rowView.findViewById(R.id.filterClear);
					final ViewGroup row=(ViewGroup) rowView;
					
					filterClear.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
							 setAllChecked(row, false);
						 }
					});

					
					if (selectedVal!=null) selectedStr=selectedVal[1];
					
					grp=(LinearLayout) rowView.findViewById(R.id.filterOptionGroup);
					
			        String[] selected=null;
					if (selectedStr!=null) selected=this.library.splitString(selectedStr, ",");
					for (int f=0; f<fOptions.length; f++)
					{
						String[] eachFilter=this.library.splitString(fOptions[f], "{2*2}");
						ViewGroup.LayoutParams layoutParams=
					        new ViewGroup.LayoutParams(
					            ViewGroup.LayoutParams.FILL_PARENT,
					            ViewGroup.LayoutParams.WRAP_CONTENT);
						cb = new CheckBox(getApplicationContext());
					    cb.setLayoutParams(layoutParams);
					    cb.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));
					    cb.setTextColor(Color.BLACK);
					    cb.setText(eachFilter[1]);
					    cb.setTextScaleX((float)0.88);
					    cb.setTag(eachFilter[0]);

					    if (selectedStr!=null) {
				    		for (int d=0; d<selected.length; d++)
				    		{
				    			// A box is checked when its value appears anywhere in the stored
				    			// list.
				    			if (eachFilter[0].equals(selected[d])) cb.setChecked(true);
				    		}
					    }//if (selectedStr!=null)
					    
						grp.addView(cb);
					}//for (int f=0;
					filterContainer.addView(rel);
				}//else if C
			}//for (int i=0;
		}//if (this.filterParam.length)
		
		TextView clearAll=(TextView) findViewById(R.id.filterClearAll);
		clearAll.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // Clears every row under the form's root layout.
				 LinearLayout row=(LinearLayout) findViewById(R.id.filterFormLayout);
				 setAllChecked(row, false);
			    }
		});
		TextView ok=(TextView) findViewById(R.id.filterOk);
		ok.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 String newSelection="";
				 String filterType;
				 LinearLayout rowView;
				 LinearLayout rel;
				 TextView filterName;
				 LinearLayout grp;
				 RadioGroup cgroup;
				 RadioButton selectedChk;
				 
				 // Rows are read back in display order, so the result lists filters in that order.
				 for (int i=0; i<filterContainer.getChildCount(); i++)
				 {
					  rowView=(LinearLayout) filterContainer.getChildAt(i);
					  rel=(LinearLayout) rowView.findViewById(R.id.filterMainRelative);
					  filterType=(String) rowView.getTag();
					  if (filterType.toUpperCase().equals("R")) //radio
					  {
						  filterName=(TextView) rel.findViewById(R.id.filterName);
						  cgroup=(RadioGroup) rel.findViewById(R.id.filterOptionGroup);
						  selectedChk=(RadioButton) cgroup.findViewById(cgroup.getCheckedRadioButtonId());
						  // A radio row adds to the result only when one of its options is
						  // checked.
						  if (selectedChk!=null) newSelection+="&"+filterName.getTag()+"="+selectedChk.getTag();
					  }//if
					  else if (filterType.toUpperCase().equals("C")) //checkbox
					  {
						  filterName=(TextView) rel.findViewById(R.id.filterName);
						  grp=(LinearLayout) rel.findViewById(R.id.filterOptionGroup);
						  
						  String tempStr="";
						  String optVal="&"+filterName.getTag()+"=";
						  CheckBox temp;
						  for (int f=0; f<grp.getChildCount(); f++)
						  {
							  temp=(CheckBox) grp.getChildAt(f);
							  // For example, options a, b and c with a and c checked give "a,c",
							  // so the row adds "&lang=a,c".
							  tempStr+=(temp.isChecked()?(tempStr.length()==0?"":",")+temp.getTag():"");
						  }
						  if (tempStr.length()>0) newSelection+=optVal+tempStr;
						  
					  }//else checkbox
				 }//for
				 Intent returnIntent = new Intent();
				 // The result is, for example, "&genre=3&lang=a,c", with a leading "&" whenever
				 // anything is chosen, or an empty string when nothing is.
				 returnIntent.putExtra("filterSelected", newSelection);
				 setResult(RESULT_OK,returnIntent);
				 finish();
			 }//OnClick
		});//ok.setOnClickListener

	}//onCreate
	
}
