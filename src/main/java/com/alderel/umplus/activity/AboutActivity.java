/*
 * Shows a screen whose layout and back button are looked up by name through MResource at runtime.
 * Tapping that button finishes the activity and returns to whatever started it.
 */
package com.alderel.umplus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alderel.umplus.dao.MResource;

public class AboutActivity extends Activity
{
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "login"));
		
		ImageView button1=(ImageView)findViewById(MResource.getIdByName(this, "id", "button1"));//返回
		button1.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				showMainActivity();			
			}
		});	
		
	}
	
	
	private void showMainActivity()
	{
        finish();
	}
	
	
}
