/*
 * Lists saved projects newest first and opens either the new-project form or a project's details.
 * The list is fed by a cursor over the projects URI. When a row is tapped, its id and name are
 * read back from its views.
 */
package com.zaltetec.mygps.mygps;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MyProjects extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_projects);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newintent = new Intent(MyProjects.this.getApplicationContext(),NewPoject.class);
                startActivity(newintent);
            }
        });

        String URL =  DataAdaptor.CONTENT_URIP.toString();

        Uri msgs = Uri.parse(URL);
        // Sorting on _id descending puts the most recently inserted project at the top;
        // managedQuery ties the cursor to this activity's lifecycle.
        Cursor c =  managedQuery(msgs, null,null, null, "_id desc");
        ListView lvItems = (ListView) findViewById(R.id.listView);
        CustomProjectCursorAdaptor projects = new CustomProjectCursorAdaptor(this,c);
        lvItems.setAdapter(projects);
    }
    public void projectDetails(View view)
    {
        // Reads values from the tapped view's parent row and relies on its first child showing the
        // id and its second the name. The id becomes the PID extra that ProjectDetails receives.
        LinearLayout vwParentRow = (LinearLayout)view.getParent();

        TextView pId = (TextView)vwParentRow.getChildAt(0);
        TextView project = (TextView)vwParentRow.getChildAt(1);
        Intent pdetails = new Intent(getApplicationContext(),ProjectDetails.class);
        pdetails.putExtra("PID", pId.getText().toString());
        pdetails.putExtra("TITLE", project.getText().toString());
        startActivity(pdetails);


    }

}
