package com.qihoo.appstore.common.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads the downloads run on. */
class TaskExecutor {

    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    ExecutorService getPool() {
        return pool;
    }
}
