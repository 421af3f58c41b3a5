package com.ez.mainframe;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.ProjectInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** A repository connection for tests: records every call and answers queries from a function. */
public final class FakeConnection {

	/** Calls in order: method name and arguments. */
	public final List<Object[]> calls = new ArrayList<Object[]>();

	private final Function<Object[], String[][]> answers;

	/** What getProjectInfo answers. */
	public ProjectInfo projectInfo;

	public FakeConnection(Function<Object[], String[][]> answers) {
		this.answers = answers;
	}

	public EZSourceConnection connection() {
		return (EZSourceConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EZSourceConnection.class },
				(proxy, m, args) -> {
					Object[] call = new Object[(args == null ? 0 : args.length) + 1];
					call[0] = m.getName();
					if (args != null) {
						System.arraycopy(args, 0, call, 1, args.length);
						for (int i = 1; i < call.length; i++) {
							if (call[i] instanceof List) {
								call[i] = new ArrayList<Object>((List<?>) call[i]); // callers may clear their lists
							}
						}
					}
					calls.add(call);
					if (m.getReturnType() == String[][].class) {
						return answers.apply(call);
					}
					if (m.getReturnType() == ProjectInfo.class) {
						return projectInfo;
					}
					if (m.getReturnType() == int[].class) {
						return new int[0];
					}
					if (m.getReturnType() == boolean.class) {
						return Boolean.FALSE;
					}
					return null;
				});
	}

	/** @return the SQL texts given to executeUpdate/execBatch, in order */
	public List<String> statements() {
		List<String> sql = new ArrayList<String>();
		for (Object[] c : calls) {
			if (Arrays.asList("executeUpdate", "execBatch").contains(c[0])) {
				sql.add((String) c[1]);
			}
		}
		return sql;
	}

	/** @return the first call of the named method */
	public Object[] call(String name) {
		for (Object[] c : calls) {
			if (c[0].equals(name)) {
				return c;
			}
		}
		return null;
	}
}
