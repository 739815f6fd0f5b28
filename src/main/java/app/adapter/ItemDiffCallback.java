package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Shared base of the adapters' diff callbacks: the new list comes first, the current one second.
 * Null entries (spacers, ad slots) match only other null entries.
 */
public abstract class ItemDiffCallback<T> extends DiffUtil.Callback {
	protected final List<T> newList;
	protected final List<T> oldList;

	protected ItemDiffCallback(List<T> newList, List<T> oldList) {
		this.newList = newList;
		this.oldList = oldList;
	}

	protected abstract boolean sameItem(T oldItem, T newItem);

	protected abstract boolean sameContents(T oldItem, T newItem);

	@Override
	public int getOldListSize() {
		return oldList == null ? 0 : oldList.size();
	}

	@Override
	public int getNewListSize() {
		return newList == null ? 0 : newList.size();
	}

	@Override
	public boolean areItemsTheSame(int oldPosition, int newPosition) {
		T o = oldList.get(oldPosition), n = newList.get(newPosition);
		return o == null || n == null ? o == n : sameItem(o, n);
	}

	@Override
	public boolean areContentsTheSame(int oldPosition, int newPosition) {
		T o = oldList.get(oldPosition), n = newList.get(newPosition);
		return o == null || n == null ? o == n : sameContents(o, n);
	}
}
