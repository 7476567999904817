package a

uses b.B

class A {
  function hello(b : B) : String {
    return displaykey.Web.Hello
  }
}
