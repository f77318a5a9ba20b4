/*
 * Groups fixed values into nested holder classes whose private constructors stop outside code from
 * creating instances: a string in SS, sound resource IDs in SoundFiles, and name strings in
 * PrefsFileNames, all read as static fields.
 */
package com.renvovia.phutariutilities;

import com.renvovia.R;

public class Constants {
    
    public static final class SS {
    	public static final String K = "YOUR_SECRET_KEY";
    	
    	private SS() {}
    }
    
    /**
     * Each field copies an int resource ID that the Android build generates in R.raw from a file
     * under res/raw; if that file is renamed or removed, this class no longer compiles.
     */
    public static final class SoundFiles {
    	public static final int ns1 = R.raw.ns1;
		public static final int ns2 = R.raw.ns2;
		public static final int ns3 = R.raw.ns3;
		public static final int ns4 = R.raw.ns4;
		public static final int ns5 = R.raw.ns5;
		public static final int ns6 = R.raw.ns6;
		public static final int ns7 = R.raw.ns7;
		public static final int ns8 = R.raw.ns8;
		public static final int ns9 = R.raw.ns9;
		public static final int ns10 = R.raw.ns10;
		public static final int ns0 = R.raw.ns0;
		
		/**
		 * The upper-case names S1 to S6 refer to the lower-case resources s1 to s6, unlike the ns
		 * group, whose names match exactly.
		 */
		public static final int S1 = R.raw.s1;
		public static final int S2 = R.raw.s2;
		public static final int S3 = R.raw.s3;
		public static final int S4 = R.raw.s4;
		public static final int S5 = R.raw.s5;
		public static final int S6 = R.raw.s6;
		
    	private SoundFiles() {}
    }
	
    /**
     * Each value is the literal lookup string; if a value is edited, code that looks data up with
     * it finds nothing saved under the earlier spelling.
     */
    public static final class PrefsFileNames {
    	public static final String PREFS_NAME = "MyPrefsFile";
    	public static final String USERNAMECOUNTRY = "UserNameFile";
    	public static final String RATED = "RatedFile";
    	
    	public static final String NUMBEROFTIMESOPENED = "NumberOfTimesOpened";
    	public static final String NUMBEROFPUZZLESSOLVED = "NumberOfPuzzlesSolvedFile";
    	public static final String CALCULUSPUZZLESSOLVED = "CalculusPuzzlesSolvedFile";
    	public static final String GEOMETRYPUZZLESSOLVED = "GeometryPuzzlesSolvedFile";
    	public static final String SSPUZZLESSOLVED = "SSPuzzlesSolvedFile";
    	public static final String ALGEBRAPUZZLESSOLVED = "AlgebraPuzzlesSolvedFile";
    	public static final String PHYSICSPUZZLESSOLVED = "PhysicsPuzzlesSolvedFile";
    	public static final String PROBABILITYPUZZLESSOLVED = "ProbabilityPuzzlesSolvedFile";
    	
    	public static final String BESTSUBMITTEDTIME = "BestSubmittedTimeFile";
    	
    	public static final String SOUND = "sound";
    	public static final String BEST_TIMES = "BestTimesFile";
    	public static final String BEST_TIMES_RADIX = "BestTimesRadixFile";
    	public static final String BEST_TIMES_SLIDER = "BestTimesSliderFile";
    	public static final String BEST_TIMES_TDSLIDER = "BestTimesTDSliderFile";
    	public static final String BEST_TIMES_WATER = "BestTimesWaterFile";
    	public static final String BEST_TIMES_BASICWORKOUT = "BestTimesBasicWorkoutFile";
    	public static final String BEST_TIMES_MOD = "BestTimesMODFile";
    	public static final String BEST_TIMES_CHROMATION = "BestTimesChromationFile";
    	public static final String BEST_TIMES_COLORSWITCH = "BestTimesColorSwitchFile";
    	public static final String BEST_TIMES_COMPLEX = "BestTimesComplexFile";
    	/**
    	 * The string, not the constant name, identifies the store: BEST_TIMES_HEARSEE and
    	 * BEST_TIMES_UNITY both hold strings beginning "BestScores".
    	 */
    	public static final String BEST_TIMES_HEARSEE = "BestScoresHearSeeFile";
    	public static final String BEST_SCORES_NAVIGATOR = "BestScoresNavigatorFile";
    	public static final String BEST_TIMES_MOLECULE = "BestTimesMoleculeFile";
    	public static final String BEST_SCORES_SUBITIZE = "BestScoresSubitizeFile";
    	public static final String BEST_TIMES_UNITY = "BestScoresUnityFile";
    	
        private PrefsFileNames() {}
    }

}
