package com.syrorio.event;

/**
 * Analyze finish event
 */

public class AnalyseEndEvent {
}
