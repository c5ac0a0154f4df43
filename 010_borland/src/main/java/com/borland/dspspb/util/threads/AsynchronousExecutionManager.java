package com.borland.dspspb.util.threads;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Исполнитель задач в фоновом потоке: задачи ставятся в очередь и раздаются
 * исполнителям (Worker), свободные исполнители держатся в пуле.
 * Runnable исполняются сами, остальные задачи передаются ExecutionHandler.
 */
public class AsynchronousExecutionManager extends Thread {

    /**
     * Информация о том, что дёятельность успешна или нет
     */
    public interface NotificationCallback {

        public void executionDone(Object task);
        public void executionFailed(Throwable reason, Object task);
    }


    static public class NotificationAware {

        public NotificationAware(Object taskL, NotificationCallback callL) {
            task = taskL;
            callBack = callL;
        }


        private Object task;
        private NotificationCallback callBack;
    }


    public interface ExecutionHandlersProvider {

        public ExecutionHandler createNewHandler();

    }

        
    /**
     * "Исполнитель"
     */
    public interface ExecutionHandler {

        public boolean handle (Object task);

    }


    public interface TroublesHandler {

        public boolean queueOverloaded();

        public boolean threadsOverloaded();
    }


    /**
     * Источник задач, опрашиваемый, когда очередь пуста
     */
    public interface TaskSource {
        
        public Object hasTask();
    }


    /**
     * Без источника исполнителей и с включённой очередью: исполняются только Runnable.
     */
    public AsynchronousExecutionManager () {
        // Queue enabled, so tasks are accepted. Only Runnable tasks can run, because there is no
        // handlers source.
        this (null, true);
    }


    /**
     * @param handlersSource источник исполнителей. при null исполняются только Runnable.
     */
    public AsynchronousExecutionManager (ExecutionHandlersProvider handlersSource) {
        // The queue stays off until setMaxQueueSize gets a nonzero value. Until then doIt refuses
        // every task, because tasks reach workers only through the queue.
        this (handlersSource, false);
    }


    /**
     * @param handlersSource  источник обработчиков.
     * @param switchToFulFunction включает очередь задач
     */
    public AsynchronousExecutionManager (ExecutionHandlersProvider handlersSource, boolean switchToFulFunction) {
        super();
        this.handlersSource = handlersSource;
        this.queueEnabled = switchToFulFunction;
        setDaemon(true);
    }    


    /**
     * @return false если задание не принято и не будет выполнено
     */
    public boolean doTask (NotificationAware task) {
        return doIt (task);
    }


    /**
     * @return false если задание не принято и не будет выполнено
     */
    public boolean doTask (Runnable task, NotificationCallback callBack) {
        return doIt (new NotificationAware (task, callBack));
    }

    
    /**
     * @return false если задание не принято и не будет выполнено
     */
    public boolean doTask (Runnable task) {
        return doIt (task);
    }


    /**
     * @return false если нет источника исполнителей или задание не принято
     */
    public boolean doTask (Object task, NotificationCallback callBack) {
        // Without a handlers source a non-Runnable task could only fail, so it is refused before
        // queuing.
        if (handlersSource==null)
            return false;
        return doIt (new NotificationAware (task, callBack));
    }


    /**
     * @return false если задание не принято и не будет выполнено
     */
    public boolean doTask (Object task) {
        return doIt (task);
    }

    
    /**
     * @param task задача: Runnable, NotificationAware или объект для исполнителя
     * @return false если задача не принимается
     */
    private   synchronized boolean doIt(Object task) {
        // Every task goes through the queue. The manager thread is started or woken only once the
        // task is accepted.
        if (insertTaskInQueue(task)) {
            setOn(true);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Включает или выключает обработку задач
     */
    public void setOn (boolean on) {
        setOn (on, false);
    }


    private int counter = 0;
    /**
     * Включение/выключение.
     * при включении запускается поток обработки или будится уснувший.
     *
     * @param on непосредственно значение приводящее к работе
     * @param andStore при выключении очищает пул исполнителей
     */
    public synchronized void setOn(boolean on, boolean andStore) {

        if (on) {
            if (!isOn && !isSlept) {
                // A switch-on starts a fresh thread, unless the last one is still parked in run,
                // which is woken below instead. An older thread still looping exits because
                // myThread no longer points to it. isOn is set before the start, or the new
                // thread may find it still false and end with the task left in the queue.
                isOn = true;
                myThread = new Thread(this, "AEM"+(counter++));
                myThread.setPriority(Thread.NORM_PRIORITY);
                myThread.setDaemon(true);
                myThread.start();
            }
            else if (isSlept){
                try {
                    // Wakes the manager thread parked in run. setOn is synchronized, so the
                    // monitor is held as notify requires.
                    notify();
                }
                catch (Exception e) { }
            }
        }
        isOn = on;

        if (!isOn && andStore) {
            // The pool is cleared only when switching off with andStore.
            pool.clear();
        }
    }

    
    /**
     * Непосредственное значение работы
     */
    public boolean isOn() {
        return isOn;
    }


    public void run() {

        // Only the thread last started by setOn keeps looping.
        while (isOn && myThread == Thread.currentThread()) {

            Object task = getPendingTask();
            // The task source is polled only when the queue is empty.
            if (task==null && myTasksSource!=null) {
                task = myTasksSource.hasTask();
            }

            if (task != null) {

                if (pool.size() == 0) {

                    // A negative maxWorkersNumber means no limit on workers.
                    if (maxWorkersNumber >=0 && currentWorkersNumber >= maxWorkersNumber) {

                        // At the limit the task goes back to the queue tail to wait for a pooled
                        // worker. If the queue refuses it, the troubles handler decides: true, or
                        // no handler, raises the limit by one; false drops the task.
                        if (insertTaskInQueue(task)) {
                            task = null;
                            continue;
                        }
                        else if (myTroublesHandler==null || myTroublesHandler.threadsOverloaded()) {
                            maxWorkersNumber++;
                        }
                        else {
                            task = null;
                            continue;
                        }
                    }

                    ExecutionHandler handler = null;
                    if (handlersSource != null) {
                        handler = handlersSource.createNewHandler();
                    }
                    
                    // The Worker constructor raises currentWorkersNumber.
                    Worker worker = new Worker(handler);
                        
                    driveWorker(worker, task);
                }
                else {
                    // Pops under the pool lock, the same lock workers use to push themselves.
                    synchronized (pool) {
                        Worker workerDriver = (Worker) pool.pop();
                        driveWorker(workerDriver, task);
                    }
                }

            } else if (sleepMode) {

                // Parks on this monitor until setOn notifies. With sleepMode off the loop spins
                // with yield instead.
                // The queue is checked again under the monitor that doIt holds while queuing, so
                // a task queued since getPendingTask is not left waiting for a notify already missed.
                synchronized (this) {
                    isSlept = true;
                    try {
                        if (queue.size() == 0) wait();
                    } catch (Exception e) { }
                    isSlept = false;
                }
            }
            else {
                Thread.currentThread().yield();
            }
            
            task = null;
        }
        // Marks that no processing thread runs, unless a newer thread already took over.
        synchronized (this) {
            if (myThread == Thread.currentThread()) {
                myThread = this;
            }
        }
    }

    /**
     * включение задачи в очередь
     * @param task задача
     * @return false если задачу некуда включить и она отказывается
     */
    private boolean insertTaskInQueue (Object task) {

        if (queueEnabled) {
            synchronized(queue) {
                // A maxQueueSize of -1 skips the size check.
                if (maxQueueSize != -1 && queue.size() >= maxQueueSize) {
                    if (myTroublesHandler == null || myTroublesHandler.queueOverloaded()) {
                        maxQueueSize++;
                    } else {
                        return false;
                    }
                }
                queue.addLast(task);
                return true;
            }
        } else {
            return false;
        }
    }


    private void driveWorker (Worker workerDriver, Object task) {
        workerDriver.setTask(task);
        // A running worker is parked in wait inside its own run, so notify resumes it with the new
        // task.
        if (workerDriver.isRunning()) {
            workerDriver.wakeUp();
        }
        else if (maxHotWorkersNumber == 0) {
            // Runs on the manager thread, which blocks until the task finishes. whatNext then puts
            // the worker in the pool.
            workerDriver.run();
        }
        else {
            Thread driverThread = new Thread(workerDriver, "AEM worker");
            driverThread.setPriority(Thread.NORM_PRIORITY);
            driverThread.setDaemon(true);
            driverThread.start();
        }
    }


    private Object getPendingTask() {
        if (queueEnabled) {
            synchronized(queue) {
                if (queue.size()>0){
                    return queue.removeFirst();
                }
                else {
                    return null;
                }
            }
        }
        else {
            return null;
        }
    }


    /**
     * Chooses the worker's next step under this monitor. CONTINUE takes a queued task. RETURN is
     * chosen when the pool already holds more than maxHotWorkersNumber workers, or when running on
     * the manager thread (after pooling the worker). Otherwise WAIT.
     */
    private int whatNext (Worker workerDriver) {

        synchronized (this) {
            Object task = getPendingTask();
            if (task != null) {
                workerDriver.myTask = task;
                return Worker.CONTINUE;
            }
            else {
                if (pool.size() > maxHotWorkersNumber) {
                    return Worker.RETURN;
                }
                else if (Thread.currentThread() == myThread) {
                    pool.push(workerDriver);
                    return Worker.RETURN;
                }
                else {
                    return Worker.WAIT;
                }
            }
        }
    }



    private int maxWorkersNumber = -1;

    public void setMaxWorkersNumber (int n) {
        this.maxWorkersNumber = n;
    }


    private int maxHotWorkersNumber = 1;

    /**
     * Сколько свободных исполнителей держать в пуле. ноль (0) -- задачи исполняются
     * в потоке менеджера
     */
    public void setMaxHotWorkersNumber (int n) {
        this.maxHotWorkersNumber = n;
        // Zero also caps workers at one, so tasks run one at a time on the manager thread.
        if (n==0) {
            this.maxWorkersNumber = 1;
        }
    }


    private int maxQueueSize = 0;
    private boolean queueEnabled = false;

    /**
     * Ненулевое значение включает очередь задач
     */
    public void setMaxQueueSize (int n) {
        
        this.maxQueueSize = n;
        // Only switches the queue on. Zero leaves queueEnabled as it was.
        if (n != 0) {
            queueEnabled = true;
        }
    }


    private boolean sleepMode = true;

    /**
     * Вне работы состояние бывает двух видов: спать и бодрствовать.
     * 
     */
    public void setSleepMode (boolean sleepMode) {

        this.sleepMode = sleepMode;
    }


    /**
     * null -- не запрашивать
     */
    public void setTroublesHandler (TroublesHandler aHandler) {

        myTroublesHandler = aHandler;
    }


    /**
     * set task source
     * null not ask
     */
    public void setTasksSource (TaskSource taskSource){

        myTasksSource = taskSource;
    }


    private class Worker implements Runnable {

        private Worker(ExecutionHandler worker) {
            super();
            currentWorkersNumber++;
            myWorker = worker;
        }


        /**
         * The count drops only when the collector finalizes the worker, so workers that have
         * returned may still be counted.
         */
        protected void finalize() {
            currentWorkersNumber--;
        }


        private void setTask(Object task) {
            myTask = task;
        }

        
        /**
         * будит ожидающего исполнителя
         */
        private void wakeUp(){
            
            synchronized (this) {
                try {
                    notify();
                }
                catch (Exception e) { }
            }
        }


        private boolean iAmRunning = false;
        
        private boolean isRunning (){
            return iAmRunning;
        }


        public void run() {

            // Lets driveWorker tell a parked thread, which it wakes, from a worker whose run must
            // be called again.
            iAmRunning = true;

            while (isOn()) {

                if (myTask != null) {

                    Object task = myTask;
                    NotificationCallback callBack = null;

                    // Callbacks receive the unwrapped task, not the NotificationAware.
                    if (myTask instanceof NotificationAware) {

                        callBack = ((NotificationAware)task).callBack;
                        task = ((NotificationAware)task).task;
                    }
                    try {
                        if (task instanceof Runnable) {
                            ((Runnable) task).run();
                        } else {
                           if (myWorker != null) {
                               myWorker.handle(task);
                           } else {
                               // A non-Runnable without a handler fails into the catch below and
                               // is reported through executionFailed.
                               throw new Exception();
                           }
                        }
                        if (callBack != null) {
                            callBack.executionDone(task);
                        }

                    } catch (final Throwable e) {

                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.executionFailed(e, task);
                        }
                    }
                    myTask = null;
                }

                switch (whatNext(this)) {
                    case RETURN:
                        iAmRunning = false;
                        return;
                    case CONTINUE:
                        continue;
                    default:
                        // The worker holds its own monitor from pushing itself until wait releases
                        // it. wakeUp also synchronizes on the worker, so its notify cannot come
                        // before the wait.
                        synchronized (this) {
                            synchronized (pool) {
                                pool.push(this);
                            }
                            try {
                                wait();
                            } catch (InterruptedException e) {
                            }
                        }
                }
            }
            iAmRunning = false;
        }

        private static final int RETURN = 0;
        private static final int WAIT = 1;
        private static final int CONTINUE = 2;
        
        ExecutionHandler myWorker;
        Object myTask;
        
        public String toString () {
            return myWorker.toString();
        }
    }


    private   LinkedList queue = new LinkedList();
    private   Stack pool = new Stack();

    private   int currentWorkersNumber = 0;
    
    private TroublesHandler myTroublesHandler;
    private TaskSource myTasksSource;

    private   ExecutionHandlersProvider handlersSource;
    private transient boolean isOn = false;
    

    private Thread myThread = this; // this -- поток обработки не запущен
    private transient boolean isSlept = false;

}
