/*
 * Stores the names of recovered files as one newline-separated string in private shared
 * preferences. addHistory appends a line per chosen position. The activity splits that string back
 * into lines and shows each non-empty line in a simple ListView.
 */
package com.example.recovery.datarecovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已恢复文件的历史记录，每个文件名一行
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        List<String> names = new ArrayList<>();
        // A missing entry reads as empty. Splitting an empty string yields one empty piece, and
        // the check below drops it.
        String history = getSharedPreferences(Data.sharedPreferencesName, MODE_PRIVATE).getString(Data.History, "");
        for (String name : history.split("\n")) {
            if (!name.isEmpty())
                names.add(name);
        }
        ListView listView = findViewById(R.id.historyList);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 记录恢复成功的文件名：names 中 positions 所指的那些
     */
    public static void addHistory(Context context, List<String> names, List positions) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Data.sharedPreferencesName, MODE_PRIVATE);
        StringBuilder history = new StringBuilder(sharedPreferences.getString(Data.History, ""));
        // Each position is cast to Integer and used as an index into names, so the raw list must
        // hold Integer values. For example, names [x, y, z] with positions [0, 2] appends "x\n"
        // and then "z\n". A duplicate position appends its name again.
        for (Object position : positions) {
            history.append(names.get((Integer) position)).append("\n");
        }
        // The old text is kept and new names go at the end, so the list shows the oldest names
        // first. commit writes before returning.
        sharedPreferences.edit().putString(Data.History, history.toString()).commit();
    }
}
