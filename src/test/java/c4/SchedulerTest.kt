/*
 * JUnit tests of the scheduler: the shared dispatchers run coroutines on their named workers, a
 * small scheduler caps CPU tasks by its permits and lets idle workers end, a WorkQueue keeps 127
 * tasks in order, stealing checks the task kind, and TaskImpl runs and prints itself.
 */
package c4

import java.util.concurrent.CountDownLatch
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SchedulerTest {

    /**
     * Builds an empty task of the given kind with submission time 0.
     */
    private fun task(blocking: Boolean) = TaskImpl({}, 0, if (blocking) TaskContexts.BLOCKING else TaskContexts.NON_BLOCKING)

    @Test
    fun coroutinesRunOnTheWorkersBlockingOnesBeyondTheCoreSize() = runBlocking {
        // More blocking coroutines than CPU workers: they meet at the barrier only if all run at once.
        val blocking = Math.max(2, Runtime.getRuntime().availableProcessors()) + 1
        val barrier = CyclicBarrier(blocking)
        // The 10 s barrier timeout makes a missing worker fail the test instead of hanging it; the
        // four CPU coroutines only check their thread names.
        val names = (1..blocking).map { async(DefaultIoScheduler.INSTANCE) { barrier.await(10, TimeUnit.SECONDS); Thread.currentThread().name } } +
            (1..4).map { async(DefaultScheduler.INSTANCE) { Thread.currentThread().name } }
        names.awaitAll().forEach { assertTrue(it, it.startsWith("DefaultDispatcher-worker-")) }
    }

    @Test
    fun atMostCorePoolSizeCpuTasksRunAtOnceAndIdleWorkersEnd() {
        // One CPU permit and at most three workers: the 20 ms tasks must never overlap, and idle
        // workers must end after 200 ms.
        val scheduler = CoroutineScheduler(1, 3, TimeUnit.MILLISECONDS.toNanos(200), "small")
        val running = AtomicInteger()
        val most = AtomicInteger()
        val done = CountDownLatch(4)
        repeat(4) {
            scheduler.dispatch({
                most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                Thread.sleep(20)
                running.decrementAndGet()
                done.countDown()
            }, TaskContexts.NON_BLOCKING, false)
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(1, most.get())

        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        // Polls every 50 ms, for up to 10 s, until no thread named small-worker- remains.
        while (Thread.getAllStackTraces().keys.any { it.name.startsWith("small-worker-") }) {
            assertTrue("workers still alive", System.nanoTime() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun theWorkQueueTakes127TasksAndGivesThemInOrder() {
        val queue = WorkQueue()
        // Even-numbered tasks are blocking: 2 through 126 make 63, the count checked after the
        // 128th add is refused.
        val tasks = (1..127).map { task(it % 2 == 0) }
        tasks.forEach { assertNull(queue.add(it)) }
        val extra = task(false)
        assertSame(extra, queue.add(extra))
        assertEquals(63, WorkQueue.BLOCKING_TASKS_IN_BUFFER.get(queue))
        // poll hands the tasks back in insertion order and brings the blocking count back down.
        tasks.forEach { assertSame(it, queue.poll()) }
        assertNull(queue.poll())
        assertEquals(0, WorkQueue.BLOCKING_TASKS_IN_BUFFER.get(queue))
    }

    @Test
    fun stealingTakesOnlyATaskOfTheAskedKind() {
        val queue = WorkQueue()
        val cpu = task(false)
        val blocking = task(true)
        queue.add(cpu)
        queue.add(blocking)
        // Position 0 holds the CPU task and position 1 the blocking one; takeAt with the wrong
        // kind leaves each task in place.
        assertNull(queue.takeAt(0, true))
        assertSame(cpu, queue.takeAt(0, false))
        assertNull(queue.takeAt(1, false))
        assertSame(blocking, queue.takeAt(1, true))
        assertEquals(0, WorkQueue.BLOCKING_TASKS_IN_BUFFER.get(queue))
        // Both slots are empty but unclaimed, so poll skips each null slot and reports the queue
        // empty.
        assertNull(queue.poll())
    }

    @Test
    fun aTaskRunsItsBlockAndNamesItself() {
        var ran = false
        val block = Runnable { ran = true }
        val task = TaskImpl(block, 42, TaskContexts.BLOCKING)
        task.run()
        assertTrue(ran)
        // The test expects getHexAddress to print the identity hash code in hex.
        val address = Integer.toHexString(System.identityHashCode(block))
        assertEquals("Task[${block.javaClass.simpleName}@$address, 42, ${TaskContexts.BLOCKING}]", task.toString())
        // An exception from the block passes out of run.
        assertThrows(IllegalStateException::class.java) { TaskImpl({ throw IllegalStateException() }, 0, TaskContexts.NON_BLOCKING).run() }
    }
}
