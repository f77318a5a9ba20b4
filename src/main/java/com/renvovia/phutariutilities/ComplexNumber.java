/*
 * A mutable complex number changed in place; after converttopolar, real and imaginary hold the
 * modulus and angle, which show still prints in a+bi form.
 */
package com.renvovia.phutariutilities;

import java.text.DecimalFormat;

public class ComplexNumber {
	public double real, imaginary;
	
	public void setValues(double real, double imaginary) {
		this.real = real;
		this.imaginary = imaginary;
	}
	
	public void conjugate() {
		this.imaginary *= -1;
	}
	
	public double modulus() {
		return Math.sqrt((this.real * this.real) + (this.imaginary * this.imaginary));
	}
	
	public void converttopolar() {
		// real becomes the modulus and imaginary the angle, from -pi to pi; zero sets both to 0.
		if (this.real != 0 || this.imaginary != 0) {
			double angle = Math.atan2(this.imaginary, this.real);
			// modulus() reads both fields, so it must run before imaginary is overwritten with the
			// angle.
			this.real = modulus();
			this.imaginary = angle;
		} else {
			this.real = 0;
			this.imaginary = 0;
		}
	}
	
	public String show() {
		// Prints up to two decimals with no trailing zeros; a negative imaginary part prints with
		// a minus sign, so 3 and -1.5 give "3 - 1.5i".
		DecimalFormat nf = new DecimalFormat("##.##");
		if (this.imaginary < 0) {
			return nf.format(real) + " - " + nf.format(imaginary *-1) + "i";
		} else {
			return nf.format(real) + " + " + nf.format(imaginary) + "i";
		}
	}
}
