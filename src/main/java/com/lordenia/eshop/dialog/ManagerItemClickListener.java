/*
 * Connects the manager list's row events to QavManagerDialog. Plain row taps are ignored. A button
 * tap stores the position in the dialog's selectedIndex and shows a confirmation naming that
 * person. The stored index is what ConfirmKickListener sends and what okGoSuccess later removes.
 */
package com.lordenia.eshop.dialog;

import com.lordenia.eshop.adapter.recycler.RecyclerQavManagerAdapter.OnRecyclerViewItemClickListener;
import com.lordenia.liveabroad.R;

final class ManagerItemClickListener implements OnRecyclerViewItemClickListener {
	final QavManagerDialog dialog;

	ManagerItemClickListener(QavManagerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(int position) {

	}

	@Override
	public final void onButtonClick(int position) {
		dialog.selectedIndex = position;
		new NotifyDialog().showWithButtons("",
				String.format(dialog.getString(R.string.live_manager_cancel), dialog.persons.get(position).getAccount_nickname()),
				dialog.getString(R.string.cancel), dialog.getString(R.string.ok),
				dialog.getFragmentManager(), new KickCancelListener(this), new ConfirmKickListener(this));
	}
}
