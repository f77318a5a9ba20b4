package com.renvovia.phutariutilities;

public class StopWatch {
    //start time
    private long startTime = 0;
    //time of stop
    private long stopTime = 0;
    //total time
    private long totalTime = 0;


    //resets all times
	public void setTimes(){
	startTime = 0;
	stopTime = 0;
	totalTime = 0;
	}

    //start this baby up
    public void start(){
        // stop subtracts this value, so call start first: with startTime 0 the whole epoch
        // millisecond count is added.
        this.startTime = System.currentTimeMillis();
    }

    //stops the time and adds the interval to the total
    public void stop(){
        //get the time
        this.stopTime = System.currentTimeMillis() - this.startTime;
        //totals elapsed time for the method below.
        this.totalTime += this.stopTime;
    }

    //returns the total elapsed time in milliseconds
    public long getElapsedTimeMillis(){
        return this.totalTime;
    }
}
