/*
 * Class name and arguments kept for each tab until its fragment is instantiated.
 */
package com.dormetro.microvideo.adapter;

import android.os.Bundle;

final class TabInfo {

	String className;
	Bundle args;

}
