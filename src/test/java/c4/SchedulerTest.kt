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

    private fun task(blocking: Boolean) = i_2({}, 0, if (blocking) j_2.h else j_2.g)

    @Test
    fun coroutinesRunOnTheWorkersBlockingOnesBeyondTheCoreSize() = runBlocking {
        // More blocking coroutines than CPU workers: they meet at the barrier only if all run at once.
        val blocking = Math.max(2, Runtime.getRuntime().availableProcessors()) + 1
        val barrier = CyclicBarrier(blocking)
        val names = (1..blocking).map { async(k_2.l) { barrier.await(10, TimeUnit.SECONDS); Thread.currentThread().name } } +
            (1..4).map { async(d_2.m) { Thread.currentThread().name } }
        names.awaitAll().forEach { assertTrue(it, it.startsWith("DefaultDispatcher-worker-")) }
    }

    @Test
    fun atMostCorePoolSizeCpuTasksRunAtOnceAndIdleWorkersEnd() {
        val scheduler = b_2(1, 3, TimeUnit.MILLISECONDS.toNanos(200), "small")
        val running = AtomicInteger()
        val most = AtomicInteger()
        val done = CountDownLatch(4)
        repeat(4) {
            scheduler.h({
                most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                Thread.sleep(20)
                running.decrementAndGet()
                done.countDown()
            }, j_2.g, false)
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(1, most.get())

        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (Thread.getAllStackTraces().keys.any { it.name.startsWith("small-worker-") }) {
            assertTrue("workers still alive", System.nanoTime() < end)
            Thread.sleep(50)
        }
    }

    @Test
    fun theWorkQueueTakes127TasksAndGivesThemInOrder() {
        val queue = l_2()
        val tasks = (1..127).map { task(it % 2 == 0) }
        tasks.forEach { assertNull(queue.a(it)) }
        val extra = task(false)
        assertSame(extra, queue.a(extra))
        assertEquals(63, l_2.e.get(queue))
        tasks.forEach { assertSame(it, queue.b()) }
        assertNull(queue.b())
        assertEquals(0, l_2.e.get(queue))
    }

    @Test
    fun stealingTakesOnlyATaskOfTheAskedKind() {
        val queue = l_2()
        val cpu = task(false)
        val blocking = task(true)
        queue.a(cpu)
        queue.a(blocking)
        assertNull(queue.c(0, true))
        assertSame(cpu, queue.c(0, false))
        assertNull(queue.c(1, false))
        assertSame(blocking, queue.c(1, true))
        assertEquals(0, l_2.e.get(queue))
        assertNull(queue.b())
    }

    @Test
    fun aTaskRunsItsBlockAndNamesItself() {
        var ran = false
        val block = Runnable { ran = true }
        val task = i_2(block, 42, j_2.h)
        task.run()
        assertTrue(ran)
        val address = Integer.toHexString(System.identityHashCode(block))
        assertEquals("Task[${block.javaClass.simpleName}@$address, 42, ${j_2.h}]", task.toString())
        assertThrows(IllegalStateException::class.java) { i_2({ throw IllegalStateException() }, 0, j_2.g).run() }
    }
}
