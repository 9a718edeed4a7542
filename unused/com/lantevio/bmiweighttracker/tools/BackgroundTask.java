/*
 * Applies a worker's run outcome to its stored work state and reports whether the work must run
 * again. In the default branch, `target` is the outcome and `argument` is the runner that produced
 * it; the runner supplies the spec, the id, the DAOs and the database used for every read and
 * write. A finished outcome first runs an id-keyed progress statement, then acts on the stored
 * state: a RUNNING item is handled by its worker result (success, retry or failure), and any other
 * unfinished state is rescheduled. A failed outcome records the failure. A reset outcome either
 * backs off or puts the item back to ENQUEUED.
 */
package com.lantevio.bmiweighttracker.tools;

import com.google.android.gms.internal.ads.tc;
import com.google.api.services.drive.Drive;
import com.lantevio.bmiweighttracker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pairs.NamedContent;

import uploadcontent.LocalFileContent;

import workcore.WorkState;

import workdata.WorkStateDao;

import workrunner.FailedOutcome;
import workrunner.FinishedOutcome;
import workrunner.ResetOutcome;
import workrunner.RunOutcome;
import workrunner.RunnerTags;
import workrunner.WorkRunner;

public final class BackgroundTask implements Callable
{
    public final int mode;

    /**
     * Cast to `RunOutcome` in the default branch, so a value of another type fails there with
     * `ClassCastException`.
     */
    public final Object target;

    /**
     * Cast to `WorkRunner`; its fields give the spec, id, state DAO, dependency DAO and database
     * that every step below reads or writes.
     */
    public final Object argument;

    public BackgroundTask(int mode, Object inputData, Object inputInfo)
    {
        this.mode = mode;
        this.target = inputData;
        this.argument = inputInfo;
    }

            default: // applies a worker's outcome to the stored work state; returns whether it must be rescheduled
            {
                RunOutcome executionResult = (RunOutcome) this.target;
                WorkRunner runnable = (WorkRunner) this.argument;
                // Starts false, so any branch that does not set it tells the caller not to
                // schedule again.
                boolean shouldReschedule = false;
                workdata.WorkSpecRecord workSpec = runnable.workSpec;
                String id = runnable.workId;
                WorkStateDao dao = runnable.stateDao;
                boolean finished = executionResult instanceof FinishedOutcome;
                // The state written both to unblocked dependents and to a reset item that is
                // rescheduled.
                WorkState nextState = WorkState.ENQUEUED;
                if (finished)
                {
                    workcore.WorkerResult result = ((FinishedOutcome) executionResult).result;
                    // Read once, before the progress statement runs, and used for the whole
                    // finished branch.
                    WorkState state = dao.getState(id);
                    workdata.ProgressDao progressDao = runnable.database.progressDao();
                    // Calling `getClass()` throws `NullPointerException` when the runner's
                    // progress DAO is null, before any transaction starts.
                    progressDao.getClass();
                    roomutil.Transactions.run(progressDao.database, false, true, new workdata.IdStatement(id, 6));
                    // With no stored state for the id, the result is dropped and nothing is
                    // rescheduled.
                    if (state == null)
                    {
                        shouldReschedule = false;
                    }
                    else if (state == WorkState.RUNNING)
                    {
                        String description = runnable.description;
                        if (result instanceof workcore.SuccessResult)
                        {
                            String tag = RunnerTags.TAG;
                            workcore.WorkLogger logger = workcore.WorkLogger.get();
                            String message = "Worker result SUCCESS for " + description;
                            logger.info(tag, message);
                            // Periodic work is reset for its next period instead of being marked
                            // SUCCEEDED, so its output is not stored and its dependents are not
                            // checked.
                            if (workSpec.isPeriodic())
                            {
                                runnable.resetPeriodic();
                            }
                            else
                            {
                                dao.setState(WorkState.SUCCEEDED, id);
                                workcore.WorkData outputData = ((workcore.SuccessResult) result).outputData;
                                kotlinchecks.Checks.checkNotNullValue(outputData, "getOutputData(...)");
                                roomutil.Transactions.run(dao.database, false, true, new workdata.OutputStatement(7, outputData, id));
                                runnable.clock.getClass();
                                workdata.DependencyDao dependencyDao = runnable.dependencyDao;
                                // One timestamp is taken before the loop, so every dependent
                                // unblocked in this pass gets the same last-enqueue time.
                                long now = System.currentTimeMillis();
                                for (String dependentId : (List<String>) dependencyDao.getDependents(id))
                                {
                                    WorkState currentState = dao.getState(dependentId);
                                    // A dependent moves only when it is BLOCKED and the id-keyed
                                    // query on the dependency database returns true; the `&&`
                                    // skips the query for other states. Example: B depends on A,
                                    // is BLOCKED and the query yields true, so B becomes ENQUEUED
                                    // with the shared timestamp; a RUNNING dependent is left as it
                                    // is.
                                    if (currentState == WorkState.BLOCKED && ((Boolean) roomutil.Transactions.run(dependencyDao.database, true, false, new workdata.IdStatement(dependentId, 2))).booleanValue())
                                    {
                                        String dependentTag = RunnerTags.TAG;
                                        workcore.WorkLogger dependentLogger = workcore.WorkLogger.get();
                                        String message2 = "Setting status to enqueued for ".concat(dependentId);
                                        dependentLogger.info(dependentTag, message2);
                                        dao.setState(nextState, dependentId);
                                        dao.setLastEnqueueTime(dependentId, now);
                                    }
                                }
                            }
                        }
                        else if (result instanceof workcore.RetryResult)
                        {
                            String tag = RunnerTags.TAG;
                            workcore.WorkLogger logger = workcore.WorkLogger.get();
                            String message = "Worker result RETRY for " + description;
                            logger.info(tag, message);
                            // Retry reschedules through the runner and returns true, whatever the
                            // spec's periodic setting.
                            runnable.reschedule(-256);
                            shouldReschedule = true;
                        }
                        else
                        {
                            String tag = RunnerTags.TAG;
                            workcore.WorkLogger.get().info(tag, "Worker result FAILURE for " + description);
                            // A failure of periodic work also just resets the period; `setFailed`
                            // runs only for one-off work.
                            if (workSpec.isPeriodic())
                            {
                                runnable.resetPeriodic();
                            }
                            else
                            {
                                runnable.setFailed(result);
                            }
                        }
                    }
                    else if (!state.isFinished())
                    {
                        // Reached when the stored state is neither null nor RUNNING and
                        // `isFinished()` is false; a finished state falls through and returns
                        // false.
                        runnable.reschedule(-512);
                        shouldReschedule = true;
                    }
                }
                else if (executionResult instanceof FailedOutcome)
                {
                    // A failed outcome skips the state lookup and records its result, whatever the
                    // stored state is.
                    runnable.setFailed(((FailedOutcome) executionResult).result);
                    shouldReschedule = false;
                }
                else
                {
                    // Any outcome other than finished, failed or reset throws here rather than
                    // returning.
                    if (!(executionResult instanceof ResetOutcome))
                    {
                        throw new tc();
                    }
                    int stopReason = ((ResetOutcome) executionResult).reason;
                    // The back-off path runs only when the spec's flag equals `Boolean.TRUE`, and
                    // it passes the stop reason from the reset outcome to `reschedule`.
                    if (kotlinchecks.Checks.areEqual(workSpec.backoffOnInterruption, Boolean.TRUE))
                    {
                        String tag = RunnerTags.TAG;
                        workcore.WorkLogger logger = workcore.WorkLogger.get();
                        String workerClassName = workSpec.workerClassName;
                        String message = "Worker " + workerClassName + " was interrupted. Backing off.";
                        logger.debug(tag, message);
                        runnable.reschedule(stopReason);
                        shouldReschedule = true;
                    }
                    else
                    {
                        WorkState foundState = dao.getState(id);
                        // Without back-off, a missing or finished item is left alone and the
                        // method returns false.
                        if (foundState == null || foundState.isFinished())
                        {
                            String tag = RunnerTags.TAG;
                            workcore.WorkLogger logger = workcore.WorkLogger.get();
                            String message = "Status for " + id + " is " + foundState + " ; not doing any work";
                            logger.debug(tag, message);
                            shouldReschedule = false;
                        }
                        else
                        {
                            String tag = RunnerTags.TAG;
                            workcore.WorkLogger logger = workcore.WorkLogger.get();
                            String message = "Status for " + id + " is " + foundState + "; not doing any work and rescheduling for later execution";
                            logger.debug(tag, message);
                            // The item goes back to ENQUEUED and its stop reason is stored;
                            // `markScheduled` is called with -1 and true is returned so it runs
                            // later.
                            dao.setState(nextState, id);
                            dao.setStopReason(id, stopReason);
                            dao.markScheduled(id, -1L);
                            shouldReschedule = true;
                        }
                    }
                }
                return shouldReschedule;
            }
}
