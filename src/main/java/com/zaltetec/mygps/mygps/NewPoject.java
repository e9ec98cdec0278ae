/*
 * Validates the new-project form and, when it is valid, inserts a projects row through the content
 * provider, then returns to the project list. Each failed check shows its own toast and moves
 * focus to its field, so with several errors the last failing field ends up focused.
 */
package com.zaltetec.mygps.mygps;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

public class NewPoject extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_poject);
    }
    public void addNewProject(View arg1)
    {
        boolean inputValid=true;
        EditText pname =(EditText) findViewById(R.id.projectName);
        EditText prefix =(EditText) findViewById(R.id.prefixText);
        EditText start =(EditText) findViewById(R.id.StartValue);

        String name=pname.getText().toString();
        String px=prefix.getText().toString();
        String startpoint=start.getText().toString();
        if(name.length()==0)
        {
            Toast.makeText(getApplicationContext(), "Project Name must be entered", Toast.LENGTH_LONG).show();
            pname.requestFocus();
            inputValid=false;
        }
        if(px.length()==0)
        {
            Toast.makeText(getApplicationContext(), "Prefix must be entered", Toast.LENGTH_LONG).show();
            inputValid=false;
            prefix.requestFocus();
        }
        // Saving happens only in this check's else branch, so a blank start value shows its toast
        // and ends the method without the Invalid inputs message.
        if(startpoint.length()==0)
        {
            Toast.makeText(getApplicationContext(), "Where counter starts must be entered", Toast.LENGTH_LONG).show();
            start.requestFocus();
        }
        else
        {
            try
            {
                // The parsed number is discarded: this call only checks that the text is an
                // integer, and the original string is what gets stored.
                Integer.parseInt(startpoint);
            }
            catch(NumberFormatException e)
            {
                inputValid=false;
                Toast.makeText(getApplicationContext(), "Counter has to be a number", Toast.LENGTH_LONG).show();
                start.requestFocus();
            }
            Date currentDate = new Date();
            // Dividing by 1000 stores seconds since the epoch, which the project list adaptor
            // multiplies back to milliseconds when formatting the date.
            Long dt =currentDate.getTime()/1000;

            if(inputValid)
            {

                ContentValues values = new ContentValues();
                values.put(DataAdaptor.PROJECT, name);
                values.put(DataAdaptor.PROJECT_START, startpoint);
                values.put(DataAdaptor.PROJECTDATE, dt.toString());
                values.put(DataAdaptor.PREFIX, px);
                // All four columns are set because the projects table declares each of them NOT
                // NULL.
                getContentResolver().insert(DataAdaptor.CONTENT_URIP, values);
                Intent intent = new Intent(this.getApplicationContext(), MyProjects.class);
                startActivity(intent);

            }

            else
            {
                Toast.makeText(getBaseContext(), "Invalid inputs",
                        Toast.LENGTH_LONG).show();

            }

        }


    }

}
