package app.executor

import java.util.concurrent.ExecutorService

/**
 * Hands the pool on as an ExecutorService, so the coroutine dispatcher made from it can close it.
 */
class ExecutorAdapter(private val executorService: ExecutorService) : ExecutorService by executorService
