// Stand-in for the host platform: an entity of Quartz's database job store; the stand-in's Quartz keeps jobs in memory.
package com.fr.scheduler.quartz.entity;

public class QuartzJobTriggers {
}
