// The obfuscated name under which the scan screen's decoder uses zxing's HybridBinarizer (final in zxing core,
// so this hands each call on to one).
package com.google.zxing.common;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;

public class i_2 extends Binarizer {
	private final HybridBinarizer binarizer;

	public i_2(LuminanceSource source) {
		super(source);
		binarizer = new HybridBinarizer(source);
	}

	@Override
	public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
		return binarizer.getBlackRow(y, row);
	}

	@Override
	public BitMatrix getBlackMatrix() throws NotFoundException {
		return binarizer.getBlackMatrix();
	}

	@Override
	public Binarizer createBinarizer(LuminanceSource source) {
		return new i_2(source);
	}
}
