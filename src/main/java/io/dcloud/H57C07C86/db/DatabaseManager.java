/*
 * Shares one SQLiteDatabase among all callers through a single process-wide manager. Each
 * openDatabase must be paired with one closeDatabase. mOpenCounter counts the pairs still open,
 * and the connection is closed only when that count falls back to zero. The public methods are
 * synchronized, so the counter and the handle always change under one lock.
 */
package io.dcloud.H57C07C86.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 共享一个数据库连接：每次 openDatabase 计数加一，closeDatabase 减一，计数回到 0 时才真正关闭。
 * 先用 initializeInstance 传入 helper，再用 getInstance 取得管理器。
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase. It never goes below zero.
     */
    private int mOpenCounter;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    /**
     * 可重复调用：同一个 helper 不做任何事；换了 helper 时关闭旧连接、计数清零，改用新的 helper。
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        } else if (instance.mDatabaseHelper != helper) {
            instance.switchHelper(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Example: the first open moves the counter from 0 to 1 and gets a fresh handle from the
        // helper. A second open moves it to 2 and reuses that handle, unless the handle was closed
        // in the meantime.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // A close with no matching open is ignored, so extra closes can't push the counter
        // negative.
        if (mOpenCounter <= 0) {
            return;
        }
        mOpenCounter--;
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
            // Cleared so that the next open asks the helper for a new handle.
            mDatabase = null;
        }
    }

    private synchronized void switchHelper(SQLiteOpenHelper helper) {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
        mOpenCounter = 0;
        mDatabaseHelper = helper;
    }
}
