package com.velvanor.shayari.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Empty body: no layout is set and nothing runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }
}
