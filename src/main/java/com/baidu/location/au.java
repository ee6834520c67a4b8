/*
 * Package-private constant interface holding integer codes, a location service name and a
 * temporary-data path under external storage. Several codes share a value; for example, K and
 * byte_ are both 1.
 */
package com.baidu.location;

import android.os.Environment;

interface au {
	int A = 55;
	int B = 51;
	int C = 53;
	int D = 13;
	int E = 12000;
	int F = 22;
	int G = 65;
	int I = 207;
	int J = 21;
	int K = 1;
	int L = 61;
	int M = 64;
	int N = 5120;
	int O = 205;
	int P = 11;
	int b = 204;
	int byte_ = 1;
	int c_3 = 0;
	int case_ = 43;
	int char_ = 26;
	int d_3 = 42;
	int do_ = 25;
	int e_3 = 52;
	int else_ = 12;
	int f_3 = 110;
	int for_ = 2;
	int g = 31;
	int goto_ = 14;
	String h_2 = "baidu_location_service";
	int i_2 = 206;
	int if_ = 203;
	int int_ = 111;
	int j_2 = 3;
	int k_2 = 101;
	int l = 57;
	int long_ = 202;
	int m_2 = 28;
	int n = 23;
	int new_ = 208;
	int o_2 = 27;
	int p_2 = 15;
	int q_2 = 4;
	int r_2 = 63;
	int s = 201;
	int t_2 = 62;
	int try_ = 92;
	int u_2 = 91;
	int v_2 = 71;
	int void_ = 24;
	int w_2 = 41;
	int x = 81;
	int y = 56;
	int z = 54;
	/**
	 * The path is computed once, when the interface is first initialised, so a later change to the
	 * storage location is not reflected.
	 */
	String H = Environment.getExternalStorageDirectory()
			.getPath() + "/baidu/tempdata";

}
