package softphone.util;

/**
 * 공통 문자열 처리 함수
 */
public final class Util {

	/**
	 * 데이타베이스에서 읽은 문자열을 화면에 쓸 문자열로 바꾼다.
	 * JDBC 드라이버가 이미 유니코드로 넘겨주므로 한글은 바꾸지 않고 그대로 돌려준다.
	 */
	public static final String in(String Value) {
		return Value;
	}

	/**
	 * 입력한 전화번호에서 구분자(-, 공백, 괄호, 점)를 지운다.
	 * 숫자만 남지 않으면(빈 값, 문자 포함) NumberFormatException 을 던진다.
	 */
	public static final String StringReplace(String PhoneNumber) {
		// A null number gets the same NumberFormatException as malformed input.
		if (PhoneNumber == null) throw new NumberFormatException("null");
		// For example "010-1234-5678" becomes "01012345678". "02-12AB" and "" both throw on the
		// next line.
		String number = PhoneNumber.replaceAll("[-\\s().]", "");
		if (!number.matches("[0-9]+")) throw new NumberFormatException(PhoneNumber);
		return number;
	}

	/**
	 * Data 의 왼쪽(left) 또는 오른쪽(right)에 AddData 를 붙여 Length 길이로 맞춘다.
	 * 이미 Length 이상이면 그대로 돌려준다.
	 */
	public static final String AddChar(String Data, int Length, String AddData, String Direction) {
		StringBuilder sb = new StringBuilder(Data);
		// AddChar("7", 3, "0", "left") gives "007". Whole copies of AddData are added, so a longer
		// AddData can pass Length. Any Direction other than "left" appends.
		while (sb.length() < Length) {
			if (Direction.equals("left")) sb.insert(0, AddData);
			else                          sb.append(AddData);
		}
		return sb.toString();
	}

	/**
	 * TreePath.toString() ("[루트, 회사, 그룹, 파트]") 에서 루트 아래의 깊이를 구한다.
	 * 루트는 0, 회사 1, 그룹 2, 파트 3, 상담원 4.
	 */
	public static final int getStep(String TreePath) {
		int step = 0;
		// Each ", " marks one level below the root. "[루트, 회사, 그룹]" has two, so its step is 2.
		for (int i = TreePath.indexOf(", "); i >= 0; i = TreePath.indexOf(", ", i + 2)) step++;
		return step;
	}
}
