package ej.fp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

/**
 * A Composite is a {@link Widget} having sub-widgets.
 */
public class Composite extends Widget implements Iterable<Widget>
{
	
	/**
	 * list containing the widgets of the composite.
	 */
	private final List<Widget> widgets;

	/**
	 * Creates an empty Composite Widget (i.e. with no child Widget). 
	 */
	public Composite()
	{
		// Starts empty; a widget joins only through add(), which also sets its parent.
		this.widgets = new ArrayList<>(0);
	}

	/**
	 * Disposes every descendant, not only direct children, because this iterator walks all levels.
	 */
	@Override
	public void dispose()
	{
		// Holding this composite's lock keeps add() from changing the child list while it is
		// walked.
		synchronized (this)
		{
			for (Widget widget : this)
			{
				try
				{
					// An exception from one widget is swallowed so the rest of the tree is still
					// disposed.
					widget.dispose();
				}
				// CHECKSTYLE:OFF
				catch (Exception e)
				{
					/*
					 * Nothing to do.
					 */
				}
				// CHECKSTYLE:ON
			}
			// This composite's own images are released last, after all its descendants.
			super.dispose();
		}
	}

	/**
	 * Adds a widget to this composite.
	 * <p>
	 * If the <code>widget</code> is null the add statement will not do anything.
	 * 
	 * @param widget
	 *            The Widget to add. <code>null</code> is allowed and ignored by this method.
	 * 
	 * @throws IllegalArgumentException
	 *             If <code>widget</code> is not null && widget is actually available on the hierarchy.
	 */
	public void add(Widget widget) throws IllegalArgumentException
	{
		// Do nothing if the widget is null.
		if (widget != null)
		{
			// The parent check and the setParent/add pair run under this composite's lock, so two
			// add() calls on it cannot both pass the check for one widget.
			synchronized (this)
			{
				// A widget can only have one parent.
				if (widget.getParent() != null)
				{
					throw new IllegalArgumentException("Widget is already available in the hierarchy.");
				}
				// The parent is set before the widget becomes visible in the list.
				widget.setParent(this);
				this.widgets.add(widget);
			}
		}
	}

	/**
	 * Returns an iterator that iterates the composite looking for all
	 * widgets and descendants.
	 * Note that widgets are iterated for all sub-levels of this composite.
	 * So if a composite contains 10 widgets and one of them is a Composite
   * containing five other widgets, the iteration will return a total of 
   * fifteen widgets. 
	 * 
	 * @return A new iterator.
	 */
	@Override
  public Iterator<Widget> iterator()
	{
		return new WidgetIterator(this);
	}

	/**
	 * Depth-first, pre-order walk: each composite is returned before its children, and its
	 * children come before its next sibling.
	 */
	private static class WidgetIterator implements Iterator<Widget>
	{
		private final Deque<Iterator<Widget>> stack;

		WidgetIterator(Composite composite)
		{
			this.stack = new ArrayDeque<Iterator<Widget>>();
			// The walk starts with the direct children only; the composite itself is never
			// returned.
			this.stack.push(composite.widgets.iterator());
		}

		/**
		 * Every stacked iterator is scanned, not just the top one, because the top may be
		 * exhausted while an ancestor still has elements.
		 */
		@Override
    public boolean hasNext()
		{
			// For each iterator, if one has next, the whole iterator has next.
			for (Iterator<Widget> iterator : this.stack)
			{
				if (iterator.hasNext())
				{
					return true;
				}
			}
			return false;
		}

		@Override
    public Widget next()
		{
			// The current iterator is the one on top of the stack.
			Iterator<Widget> iterator = this.stack.peek();

			// An exhausted top iterator is popped and the parent resumed, so recursion depth is
			// bounded by the nesting depth.
			if (iterator.hasNext())
			{
				Widget widget = iterator.next();

				if (widget instanceof Composite)
				{
					// An empty nested composite still pushes an iterator; it is popped on the next
					// call.
					iterator = ((Composite) widget).widgets.iterator();
					this.stack.push(iterator);
				}

				return widget;
			}

			// This iterator has no more elements: roll up.
			this.stack.pop();
			// And continue with the parent iterator.
			return next();
		}
	}
}
