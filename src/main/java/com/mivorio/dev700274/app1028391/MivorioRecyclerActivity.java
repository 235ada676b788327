package com.mivorio.dev700274.app1028391;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * A screen that is a DetachingRecyclerView laid out by ColumnGridLayoutManager, above the
 * contentAdLayout container.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
	protected RecyclerView recyclerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.recycler_main);
		recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
	}
}
