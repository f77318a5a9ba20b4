package com.renvovia.phutariutilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Generate {
	/**
	 * minParam must be at least 2; with a single factor, nextInt(0) below throws
	 * IllegalArgumentException.
	 */
	public static BigInteger GenNumbers(int minParam, ArrayList<ArrayList<BigInteger>> idsParam, int number_of_cellsParam, ArrayList<BigInteger> totalsParam) {
		
		ArrayList<Integer> MasterArrayOfPrimes = new ArrayList<Integer>();
		int[] primesBelow100 = new int[]{2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 97};
		for (int k=0; k<primesBelow100.length; k++) {
			MasterArrayOfPrimes.add(primesBelow100[k]);
		}
		ArrayList<Integer> SubsetOfPrimes = new ArrayList<Integer>();
		// Choose some random number.........
		int NumberOfFactors, Remaining, a, b;
		int Spread = 3;
		int Min = minParam;
		Random rand = new Random();
		// NumberOfFactors falls between minParam and minParam+2.
		NumberOfFactors = Min + rand.nextInt(Spread);
		// that gives a decent range..........
	
		int[] EveryFactor = new int[NumberOfFactors];
		BigInteger Product;
		int u, NumberOfPrimes, v, d, e, f, z, g, h, i;
		// Now choose a few random primes that are part of this number...............
		NumberOfPrimes = 11;
		// Removing each pick keeps the eleven primes distinct; factors drawn below may still
		// repeat.
		for (u=0; u<NumberOfPrimes; u++) {
			v = rand.nextInt(MasterArrayOfPrimes.size());
			SubsetOfPrimes.add(MasterArrayOfPrimes.get(v));
			MasterArrayOfPrimes.remove(v);
		}
		
		for (a=0; a<NumberOfFactors; a++) {
			b = rand.nextInt(NumberOfPrimes);
			EveryFactor[a] = SubsetOfPrimes.get(b);
		}
		BigInteger productOfFactors = BigInteger.valueOf(1);
		for (d=0; d<NumberOfFactors; d++) {
			productOfFactors = productOfFactors.multiply(BigInteger.valueOf(EveryFactor[d]));
		}
		
		// totalsParam is appended to, not cleared: one 1 per cell.
		for (d=0; d<number_of_cellsParam; d++) {totalsParam.add(BigInteger.valueOf(1));}
		
		// Now spread these factors out in groups around the given cells........
		ArrayList<Integer> GroupSizes = new ArrayList<Integer>(); 
		ArrayList<BigInteger> Group = new ArrayList<BigInteger>(); 
		for (e=0; e<number_of_cellsParam; e++) {
			f = 0;
			Remaining = NumberOfFactors;
			GroupSizes.clear();
			Product = BigInteger.valueOf(1);
			// make a copy of the initial list of the given factors:
			ArrayList<Integer> FactorsLeft = new ArrayList<Integer>();
			for (z=0; z<EveryFactor.length; z++) {
				FactorsLeft.add(EveryFactor[z]);
			}
			while (Remaining > 0) {
				// Integer division already floors. With 5 factors, 5 and 3 remaining allow groups
				// of 1 or 2, then 1 allows only 1, e.g. 2, 2, 1.
				if (Remaining > Math.floor(NumberOfFactors/2)) {
					GroupSizes.add(rand.nextInt((int)Math.floor(NumberOfFactors/2))+1);
				} else {
					GroupSizes.add(rand.nextInt(Remaining)+1);
				}
				Remaining = Remaining - GroupSizes.get(f);
				f++;
			}
			// and assign these numbers to random cells................
			for (g=0; g<GroupSizes.size(); g++) {
				Group.clear();
				for (h=0; h<GroupSizes.get(g); h++) {
					i = rand.nextInt(FactorsLeft.size());
					Product = Product.multiply(BigInteger.valueOf(FactorsLeft.get(i)));
					Group.add(BigInteger.valueOf(FactorsLeft.get(i)));
					FactorsLeft.remove(i);
				}
				Group.add(Product);
				// Descending order puts the group product first.
				Collections.sort(Group);
				Collections.reverse(Group);
				// Cloned because Group is cleared and reused for the next group.
				idsParam.add((ArrayList<BigInteger>) Group.clone());
				Product = BigInteger.valueOf(1);
			}
		}
	// Each cell's groups use every factor once, so their products multiply to this value.
	return productOfFactors;
	}
}
