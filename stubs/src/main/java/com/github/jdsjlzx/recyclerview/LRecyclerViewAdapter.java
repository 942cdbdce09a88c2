// Stands in for LRecyclerView (com.github.jdsjlzx), not served in a support-library version.
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter for LRecyclerView. Rows: the refresh header (position 0), the added header views,
 * the inner adapter's items, then the load-more footer. Changes notified on the inner adapter are forwarded.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mRefreshHeader;
    private View mFooter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    void setRefreshViews(View refreshHeader, View footer) {
        mRefreshHeader = refreshHeader;
        mFooter = footer;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    private int getOffset() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    /** Position in the inner adapter, or -1 for the wrapper's own rows. */
    private int innerPosition(int position) {
        int adjusted = position - getOffset();
        return adjusted >= 0 && adjusted < mInnerAdapter.getItemCount() ? adjusted : -1;
    }

    private boolean isOwnType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                || (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return getOffset() + mInnerAdapter.getItemCount() + (mFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mRefreshHeader != null) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
        }
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER_FIRST + position;
        }
        position -= mHeaderViews.size();
        return position < mInnerAdapter.getItemCount() ? mInnerAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = innerPosition(position);
        return inner >= 0 ? mInnerAdapter.getItemId(inner) : Long.MIN_VALUE + getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View own = viewType == TYPE_REFRESH_HEADER ? mRefreshHeader : viewType == TYPE_FOOTER ? mFooter
                : isOwnType(viewType) ? mHeaderViews.get(viewType - TYPE_HEADER_FIRST) : null;
        if (own == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        if (own.getParent() instanceof ViewGroup) {
            ((ViewGroup) own.getParent()).removeView(own);
        }
        if (own.getLayoutParams() == null) {
            own.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(own) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        final int inner = innerPosition(position);
        if (inner < 0) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, inner, payloads);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, holder.getAdapterPosition() - getOffset()));
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition() - getOffset());
                return true;
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }
}
