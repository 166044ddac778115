/*
 * Passes a finished query to UpdateEngine.onQueryDone only if the request still has a callback,
 * then clears it so results are delivered at most once.
 */
package com.qihoo.appstore.common.update;

class QueryRunnable implements Runnable
	{
		final QueryTask task;

		@Override
		public void run()
		{
			if (task.engine.isRequestValid(task.request))
			{
				task.engine.onQueryDone(task.request, task.results);
				task.request.callback = null;
			}
		}

		QueryRunnable(QueryTask task)
		{
			this.task = task;
		}
	}
