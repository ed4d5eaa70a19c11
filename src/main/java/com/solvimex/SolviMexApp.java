package com.solvimex;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.solvimex.database.DatabaseHelper;

/**
 * <h1>SolviMexApp</h1>
 * <p>
 * The application class. It keeps the one {@link DatabaseHelper} that every screen, receiver and
 * service uses, opened at start, because each DatabaseHelper method calls isOpen() on its
 * database handle. It also starts Facebook's SDK for sharing.
 */
public class SolviMexApp extends Application {

    private static SolviMexApp mInstance;
    private DatabaseHelper mDatabaseHelper;

    public static SolviMexApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mDatabaseHelper = new DatabaseHelper(this);
        mDatabaseHelper.openDataBase();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }
}
