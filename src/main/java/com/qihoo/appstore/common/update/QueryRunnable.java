package com.qihoo.appstore.common.update;

class QueryRunnable implements Runnable
	{
		final QueryTask request;

		@Override
		public void run()
		{
			if (request.engine.isRequestValid(request.request))
			{
				request.engine.onQueryDone(request.request, request.results);
				request.request.callback = null;
			}
		}

		QueryRunnable(QueryTask request)
		{
			this.request = request;
		}
	}
