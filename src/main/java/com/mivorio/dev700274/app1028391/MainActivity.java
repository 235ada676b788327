/*
 * Sets a SectionAdapter on the dashboard list once the base onCreate has run. The adapter turns
 * each configured class name into a component in this package, labels its row, and starts that
 * component when the row is tapped.
 */
package com.mivorio.dev700274.app1028391;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher dashboard: one entry per section named in R.array.activity_000_classes, labelled
 * with that activity's label; a tap opens the section.
 */
public class MainActivity extends DashboardActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recyclerView.setAdapter(new SectionAdapter());
	}

	@Override
	protected boolean hideActionBar() {
		return false;
	}

	@Override
	protected boolean hasContentAd() {
		return true;
	}

	final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * Read once when the adapter is built, so the item count stays fixed for the adapter's
		 * whole life.
		 */
		private final String[] classNames = getActivityClassNames();

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.dashboard_entry, parent, false);
			return new RecyclerView.ViewHolder(v) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			// Names are package-relative: "Gallery216373" becomes this package plus
			// ".Gallery216373", which is what the first row opens.
			final ComponentName component = new ComponentName(getPackageName(),
					getPackageName() + "." + classNames[position]);
			// The inflated dashboard_entry root is cast directly, so that layout's root must be a
			// TextView.
			TextView label = (TextView) holder.itemView;
			try {
				label.setText(getPackageManager().getActivityInfo(component, 0)
						.loadLabel(getPackageManager()));
			} catch (PackageManager.NameNotFoundException e) {
				// An activity that the package manager cannot find still gets a row, labelled with
				// its raw class name.
				label.setText(classNames[position]);
			}
			// Set on every bind so that a recycled row starts the component for its current
			// position.
			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent().setComponent(component));
				}
			});
		}
	}
}
