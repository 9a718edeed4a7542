/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.lantevio.bmiweighttracker.tools;

public interface TaskMarker {}
